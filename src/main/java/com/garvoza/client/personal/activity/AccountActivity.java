/*
 * Shows paged account records in a list with pull-to-refresh, load-more and empty or error states.
 * The presenter built in getPresenter drives loading and reports back through setDatasets, empty
 * or netError, each of which stops the refresh spinner. initOnCreate calls mPresenter, so
 * getPresenter must have run before it.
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
import com.garvoza.client.personal.adapter.AccountAdapter;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.model.AccountModel;
import com.garvoza.client.personal.pojo.Account;
import com.garvoza.client.personal.presenter.AccountPresenter;

import java.util.List;

/**
 * 账本明细
 */
public class AccountActivity extends BaseActivity implements AccountContract.AView {

    private SwipeRefreshLayout     refreshLayout;
    private MultiStateView         multiStateView;
    private AccountAdapter         adapter;
    /**
     * Assigned only in getPresenter; every listener set in initOnCreate calls it.
     */
    private AccountContract.APresenter mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_account;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        //bind
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar,getString(R.string.p_account_detail));
        RecyclerView recyclerView = findViewById(R.id.more);
        refreshLayout = findViewById(R.id.refresh);
        // Shows the spinner before the first load; setDatasets, empty and netError clear it.
        refreshLayout.setRefreshing(true);
        // Pull-to-refresh asks for fresh data; setDatasets replaces the rows only when pageIndex
        // is 1.
        refreshLayout.setOnRefreshListener(() -> mPresenter.refreshData());
        multiStateView = findViewById(R.id.multiStateView);
        // Only the net-error state reacts to taps: it hides the error view, shows the spinner and
        // reloads; taps in other states do nothing.
        multiStateView.setOnClickStateListener((viewState, v) -> {
            if (viewState == MultiStateView.STATE_NET_ERROR) {
                multiStateView.setStatus(MultiStateView.STATE_CONTENT);
                refreshLayout.setRefreshing(true);
                mPresenter.refreshData();
            }
        });

        //adapter
        adapter = new AccountAdapter(R.layout.p_item_account);
        adapter.bindToRecyclerView(recyclerView);
        // Load-more stays off while the first page does not fill the screen and fires one item
        // before the end.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(() -> mPresenter.loadData(), recyclerView);

        //recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //init Data
        mPresenter.loadData();
    }

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new AccountPresenter();
        mPresenter.setMV(new AccountModel(),this);
        return mPresenter;
    }

    /**
     * A null list fails the pending load-more and keeps the current rows. Page 1 replaces rows and
     * later pages append. With pageCount 3, page 3 ends load-more while page 2 allows another; a
     * pageCount of 0 or less leaves the load-more state unchanged.
     */
    @Override
    public void setDatasets(List<Account.Record> dataSets, int pageIndex, int pageCount) {
        multiStateView.setStatus(MultiStateView.STATE_CONTENT);
        refreshLayout.setRefreshing(false);
        if (dataSets == null) {
            adapter.loadMoreFail();
            return;
        }
        if (pageIndex == 1) {
            adapter.replaceData(dataSets);
        } else {
            adapter.addData(dataSets);
        }
        if (pageCount > 0) {
            if (pageIndex >= pageCount) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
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
