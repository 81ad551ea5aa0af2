/*
 * Shows paged Actives.Active entries with pull-to-refresh, load-more and empty or error states,
 * and opens an entry's url in WebActivity when it is tapped. The presenter built in getPresenter
 * loads pages and calls back setDatasets, empty or netError, each of which stops the spinner.
 * initOnCreate uses mPresenter, so getPresenter must have set it by then.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.EventAdapter;
import com.garvoza.client.personal.contract.AdContract;
import com.garvoza.client.personal.model.AdModel;
import com.garvoza.client.personal.presenter.AdPresenter;

import java.util.List;

@Route(path = "/personal/AdActivity")
public class AdActivity extends BaseActivity implements AdContract.AView{
    private SwipeRefreshLayout     refreshLayout;
    private MultiStateView         multiStateView;
    private EventAdapter adapter;
    private AdContract.Presenter mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_ad;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        //bind
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar,getString(R.string.p_ad));
        RecyclerView recyclerView = findViewById(R.id.more);
        refreshLayout = findViewById(R.id.refresh);
        // The spinner shows before the first page arrives; setDatasets, empty and netError clear
        // it.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(() -> mPresenter.refreshData());
        multiStateView = findViewById(R.id.multiStateView);
        // Only a tap on the net-error view retries: back to content, spinner on, reload.
        multiStateView.setOnClickStateListener((viewState, v) -> {
            if (viewState == MultiStateView.STATE_NET_ERROR) {
                multiStateView.setStatus(MultiStateView.STATE_CONTENT);
                refreshLayout.setRefreshing(true);
                mPresenter.refreshData();
            }
        });

        //adapter
        adapter = new EventAdapter(this,R.layout.p_item_active);
        adapter.bindToRecyclerView(recyclerView);
        // Load-more stays off while the first page does not fill the screen and fires one item
        // before the end.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(() -> mPresenter.loadData(), recyclerView);
        // A null item or one with an empty url ignores the tap; otherwise WebActivity opens with
        // the url and a fixed title in the web_url and web_title extras.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Actives.Active active = (Actives.Active) adapter.getItem(position);
            if(active!=null && !TextUtils.isEmpty(active.url)){
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("web_title","活动详情");
                intent.putExtra("web_url",active.url);
                startActivity(intent);
            }
        });

        //recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //init Data
        mPresenter.loadData();
    }

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new AdPresenter();
        mPresenter.setMV(new AdModel(),this);
        return mPresenter;
    }

    /**
     * Null data fails the pending load-more and keeps the current rows. pageIndex 1 replaces rows
     * and higher pages append. With pageCount 5, page 5 ends load-more while page 4 allows more; a
     * pageCount of 0 or below leaves it unchanged.
     */
    @Override
    public void setDatasets(List<Actives.Active> dataSets, int pageIndex, int pageCount) {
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

    /**
     * Showing the error view is what enables the tap-to-retry handler set in initOnCreate.
     */
    @Override
    public void netError() {
        multiStateView.setStatus(MultiStateView.STATE_NET_ERROR);
        refreshLayout.setRefreshing(false);
    }
}
