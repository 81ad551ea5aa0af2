/*
 * Shows the user's past invoice applications as a paged list with pull-to-refresh and a retry on
 * network error. The QUERY_TYPE string extra is read in getPresenter and handed to
 * HistoryPresenter, so callers must put it in the intent before starting the screen. The presenter
 * reports back through setDatasets, empty or netError, and each of these sets the MultiStateView
 * and stops the spinner. The adapter fetches further pages through loadData, while pull-to-refresh
 * and retry start over through refreshData.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.InvoiceHistoryAdapter;
import com.garvoza.client.personal.contract.HistoryContract;
import com.garvoza.client.personal.model.HistoryModel;
import com.garvoza.client.personal.pojo.ApplyHistory;
import com.garvoza.client.personal.presenter.HistoryPresenter;

import java.util.List;

public class InvoiceHistoryActivity extends BaseActivity implements HistoryContract.HView {
    /**
     * Intent extra key for the query type; InvoiceListActivity fills it when it opens this screen.
     */
    public static final String QUERY_TYPE ="query_type";
    private HistoryContract.Presenter mPresenter;
    private MultiStateView multiStateView;
    private SwipeRefreshLayout refreshLayout;
    private InvoiceHistoryAdapter adapter;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, getString(R.string.p_history));

        refreshLayout = findViewById(R.id.refresh);
        // Starts in the refreshing state for the first load; setDatasets, empty and netError turn it
        // off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(() -> mPresenter.refreshData());
        multiStateView = findViewById(R.id.multiStateView);
        multiStateView.setOnClickStateListener((state, view) -> {
            // retry after a network error
            if (state == MultiStateView.STATE_NET_ERROR) {
                multiStateView.setStatus(MultiStateView.STATE_CONTENT);
                refreshLayout.setRefreshing(true);
                mPresenter.refreshData();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.more);
        adapter = new InvoiceHistoryAdapter(R.layout.p_item_invoice_history);
        adapter.bindToRecyclerView(recyclerView);
        // Keeps load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        // Triggers load-more one item before the end of the list.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(() -> mPresenter.loadData(), recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // First load; it relies on getPresenter having already set mPresenter.
        mPresenter.loadData();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_invoice_history;
    }

    @Override
    protected BasePresenter getPresenter() {
        // A missing extra yields null, which is passed to the presenter as it is.
        String queryType=getIntent().getStringExtra(QUERY_TYPE);
        mPresenter = new HistoryPresenter(queryType);
        mPresenter.setMV(new HistoryModel(), this);
        return mPresenter;
    }

    @Override
    public void setDatasets(List<ApplyHistory.Record> datasets, int currentPage, int totalPage) {
        multiStateView.setStatus(MultiStateView.STATE_CONTENT);
        refreshLayout.setRefreshing(false);
        // Null means the page failed to load; the adapter shows its load-more failure state and
        // keeps the existing rows.
        if (datasets == null) {
            adapter.loadMoreFail();
        } else {
            // Page 1 replaces the rows, so a refresh does not stack on old records; higher pages
            // append.
            if (currentPage == 1) {
                adapter.replaceData(datasets);
            } else {
                adapter.addData(datasets);
            }
            // With totalPage 4, page 4 calls loadMoreEnd and pages 1 to 3 call loadMoreComplete; a
            // totalPage of 0 leaves load-more untouched.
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
        multiStateView.setStatus(MultiStateView.STATE_EMPTY);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void netError() {
        multiStateView.setStatus(MultiStateView.STATE_NET_ERROR);
        refreshLayout.setRefreshing(false);
    }
}
