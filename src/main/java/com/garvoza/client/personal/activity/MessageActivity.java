/*
 * Shows a paged, pull-to-refresh list of message records and opens a record in
 * MessageDetailActivity when it is tapped. The activity only drives the UI: refresh, retry and
 * load-more gestures call into MessageContract.MsgPresenter, which answers through the MsgView
 * callbacks setDatasets, empty and netError. Those callbacks stop the refresh spinner and switch
 * MultiStateView between its content, empty and network-error states. mPresenter is created in
 * getPresenter and must exist before initOnCreate runs, because that method calls it.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.MsgAdapter;
import com.garvoza.client.personal.contract.MessageContract;
import com.garvoza.client.personal.model.MessageModel;
import com.garvoza.client.personal.pojo.MsgRecords;
import com.garvoza.client.personal.presenter.MessagePresenter;

import java.util.List;

@Route(path = "/personal/MessageActivity")
public class MessageActivity extends BaseActivity implements MessageContract.MsgView {

    private MultiStateView multiStateView;

    private SwipeRefreshLayout refreshLayout;

    private MsgAdapter adapter;

    private MessageContract.MsgPresenter mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_message;
    }


    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, getString(R.string.p_message));

        RecyclerView rvMore = findViewById(R.id.more);

        refreshLayout = findViewById(R.id.refresh);
        // The spinner is switched on here because the first page is requested at the end of this
        // method.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(() -> mPresenter.refreshData());

        multiStateView = findViewById(R.id.multiStateView);
        // Only the network-error state reacts to a tap: it returns to the content view, shows the
        // spinner and asks the presenter to refresh.
        multiStateView.setOnClickStateListener((status, view) -> {
            if (status == MultiStateView.STATE_NET_ERROR) {
                multiStateView.setStatus(MultiStateView.STATE_CONTENT);
                refreshLayout.setRefreshing(true);
                mPresenter.refreshData();
            }
        });

        adapter = new MsgAdapter(R.layout.p_item_message);
        adapter.bindToRecyclerView(rvMore);
        adapter.disableLoadMoreIfNotFullPage();
        // Load-more fires when the list is one item from its end.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(() -> mPresenter.loadData(), rvMore);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MsgRecords.Record record = (MsgRecords.Record) adapter1.getItem(position);
            if (record != null) {
                // Marks the record read locally (state 0) and redraws the list before the detail
                // screen opens, while read reports the record's id to the presenter.
                record.state = 0;
                mPresenter.read(record.id);
                adapter1.notifyDataSetChanged();

                Intent intent = new Intent(this, MessageDetailActivity.class);
                intent.putExtra(MessageDetailActivity.DATA, record);
                startActivity(intent);
            }
        });

        rvMore.setLayoutManager(new LinearLayoutManager(this));
        rvMore.setAdapter(adapter);

        mPresenter.loadData();
    }

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new MessagePresenter();
        mPresenter.setMV(new MessageModel(), this);
        return mPresenter;
    }


    @Override
    public void setDatasets(List<MsgRecords.Record> datasets, int currentPage, int pageCount) {
        multiStateView.setStatus(MultiStateView.STATE_CONTENT);
        refreshLayout.setRefreshing(false);
        if (datasets == null) {
            adapter.loadMoreFail();
            return;
        }
        if (currentPage == 1) {
            adapter.replaceData(datasets);
        } else {
            adapter.addData(datasets);
        }
        if (pageCount > 0) {
            if (currentPage >= pageCount) adapter.loadMoreEnd();
            else adapter.loadMoreComplete();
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
