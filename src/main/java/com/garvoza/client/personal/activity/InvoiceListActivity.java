/*
 * Lists orders that can be invoiced, lets the user tick them, and passes the ticked total to the
 * invoice form. The queryType string extra is read in getPresenter, picks what the presenter
 * loads, and is passed on to the history screen under InvoiceHistoryActivity.QUERY_TYPE.
 * InvoiceAdapter receives the tips text and the select-all box along with the item layout. The
 * presenter pages data into the adapter through setDatasets, with load-more calling loadData and
 * the error-state retry calling refreshData. Unlike the other paged screens here, this one manages
 * no pull-to-refresh spinner.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.InvoiceAdapter;
import com.garvoza.client.personal.contract.InvoiceListContract;
import com.garvoza.client.personal.model.InvoiceListModel;
import com.garvoza.client.personal.pojo.InvoiceTravel;
import com.garvoza.client.personal.presenter.InvoiceListPresenter;

import java.util.List;

public class InvoiceListActivity extends BaseActivity implements InvoiceListContract.ILView {
    private InvoiceListContract.ILPresenter mPresenter;
    private MultiStateView multiStateView;
    private InvoiceAdapter adapter;
    /**
     * Set in getPresenter and read when the history button is tapped.
     */
    private String queryType;
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar,getString(R.string.p_invoice));
        View history=findViewById(R.id.history);
        history.setOnClickListener(view -> {
            Intent intent=new Intent(InvoiceListActivity.this,InvoiceHistoryActivity.class);
            intent.putExtra(InvoiceHistoryActivity.QUERY_TYPE,queryType);
            startActivity(intent);
        });
        View next=findViewById(R.id.next);
        // The next screen gets the total of the ticked orders.
        next.setOnClickListener(view -> {
            // The "invoiceMoney" key must match the one InvoiceMsgActivity reads in initOnCreate.
            startActivity(new Intent(InvoiceListActivity.this,InvoiceMsgActivity.class).putExtra("invoiceMoney",adapter.total()));
        });

        TextView tips=findViewById(R.id.tips);
        CheckBox ckAll=findViewById(R.id.ckAll);
        multiStateView = findViewById(R.id.multiStateView);
        multiStateView.setOnClickStateListener((state, view) -> {
            // retry after a network error
            if (state == MultiStateView.STATE_NET_ERROR) {
                multiStateView.setStatus(MultiStateView.STATE_CONTENT);
                mPresenter.refreshData();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.more);
        // The tips view and select-all box go only to the adapter; this screen does nothing else
        // with them.
        adapter = new InvoiceAdapter(R.layout.p_item_invoice,tips,ckAll);
        adapter.bindToRecyclerView(recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(() -> mPresenter.loadData(), recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        mPresenter.loadData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_invoice_list;
    }

    @Override
    protected BasePresenter getPresenter() {
        // Read here rather than in initOnCreate because the presenter is built with it; a missing
        // extra gives null.
        queryType=getIntent().getStringExtra("queryType");
        mPresenter = new InvoiceListPresenter(queryType);
        mPresenter.setMV(new InvoiceListModel(), this);
        return mPresenter;
    }

    @Override
    public void setDatasets(List<InvoiceTravel.InvoiceOrder> datasets, int currentPage, int totalPage) {
        multiStateView.setStatus(MultiStateView.STATE_CONTENT);
        // A null list marks a failed page; the adapter shows its load-more failure state and keeps
        // its rows.
        if (datasets == null) {
            adapter.loadMoreFail();
        } else {
            // Page 1 replaces all rows; later pages append them.
            if (currentPage == 1) {
                adapter.replaceData(datasets);
            } else {
                adapter.addData(datasets);
                // cancelAllState runs only when an appended page brings rows; an empty later page
                // skips it.
                if(!datasets.isEmpty()){
                    adapter.cancelAllState();
                }
            }
            // With totalPage 2, page 2 ends load-more and page 1 allows more; a totalPage of 0 or
            // less changes nothing.
            if (totalPage > 0) {
                if (currentPage >= totalPage) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void empty() {
        // The empty and error states change only the MultiStateView; there is no refresh spinner
        // to stop.
        multiStateView.setStatus(MultiStateView.STATE_EMPTY);
    }

    @Override
    public void netError() {
        multiStateView.setStatus(MultiStateView.STATE_NET_ERROR);
    }
}
