/*
 * Shows the user's trips as a paged order list with pull-to-refresh and load-more, driven by
 * TravelPresenter through the TravelContract view callbacks. The presenter answers with
 * setDatasets for a page, empty when there is nothing, or netError. Each of these stops the
 * refresh spinner and sets the MultiStateView state. Tapping a row routes to the order screen with
 * that order's id, and the list is refreshed again on onRestart.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.TravelAdapter;
import com.garvoza.client.personal.contract.TravelContract;
import com.garvoza.client.personal.decoration.TravelDecoration;
import com.garvoza.client.personal.model.TravelModel;
import com.garvoza.client.personal.presenter.TravelPresenter;

import java.util.List;

@Route(path = "/personal/TravelActivity")
public class TravelActivity extends BaseActivity implements TravelContract.TView{
    private SwipeRefreshLayout refreshLayout;
    private MultiStateView multiStateView;
    private TravelAdapter adapter;
    private TravelContract.TPresenter mPresenter;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar),getString(R.string.p_travel));
        RecyclerView more = findViewById(R.id.more);
        refreshLayout = findViewById(R.id.refresh);
        // The spinner is shown before the first loadData at the end of this method; one of the
        // three view callbacks turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(() -> mPresenter.refreshData());
        multiStateView = findViewById(R.id.multiStateView);
        // retry after a network error
        multiStateView.setOnClickStateListener((status,view)->{
            if (status==MultiStateView.STATE_NET_ERROR){
                multiStateView.setStatus(MultiStateView.STATE_CONTENT);
                refreshLayout.setRefreshing(true);
                mPresenter.refreshData();
            }
        });
        adapter = new TravelAdapter(R.layout.p_item_travel);
        adapter.setOnItemClickListener((a,v,i)->{
            // A position of -1 means there is no valid row, so no lookup is made.
            if (i==-1)return;
            toOrder(adapter.getItem(i));
        });
        adapter.bindToRecyclerView(more);
        // Pull-to-refresh calls refreshData and reaching the list end calls loadData. Which page
        // each one requests is tracked by the presenter, not here.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(() -> mPresenter.loadData(),more);
        more.setLayoutManager(new LinearLayoutManager(this));
        more.addItemDecoration(new TravelDecoration(this,40));
        more.setAdapter(adapter);
        // mPresenter must already be set by getPresenter when this runs; otherwise this call and
        // the listeners above would hit null.
        mPresenter.loadData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_traverl;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back, e.g. from an order screen. The null check covers a
        // restart before any presenter exists.
        if (mPresenter!=null)mPresenter.refreshData();
    }

    private void toOrder(Order order){
        if (order == null)return;
        Bundle bundle = new Bundle();
        // The order screen takes an array of ids, here holding just this one order.
        bundle.putLongArray("orders",new long[]{order.id});
        ARouter.getInstance().build("/daijia/OrderActivity").with(bundle).navigation();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Builds the presenter and binds it to a new TravelModel and this view. The base class
        // receives the returned presenter.
        mPresenter = new TravelPresenter();
        mPresenter.setMV(new TravelModel(),this);
        return mPresenter;
    }

    @Override
    public void setDatasets(List<Order> datasets, int currentPage, int totalPage) {
        multiStateView.setStatus(MultiStateView.STATE_CONTENT);
        refreshLayout.setRefreshing(false);
        // A null list counts as a failed load-more, not as an empty result; the content state has
        // already been set above.
        if (datasets==null){
            adapter.loadMoreFail();
            return;
        }
        // Page 1 replaces the list, as a refresh does, and later pages append. For example, page 3
        // of 3 calls loadMoreEnd, while page 2 of 3 calls loadMoreComplete. A totalPage of 0 or
        // less calls neither.
        if (currentPage==1){
            adapter.replaceData(datasets);
        }else {
            adapter.addData(datasets);
        }
        if (totalPage>0) {
            if (currentPage>=totalPage) {
                adapter.loadMoreEnd();
            }else {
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
