/*
 * Shows the user's coupons in a paged list with pull-to-refresh and a retry on network error, and
 * opens a bind screen for adding one. The presenter is built in getPresenter and used from
 * initOnCreate onward. It fetches pages and reports back through setDatasets, empty or netError,
 * and each of these settles the MultiStateView and stops the refresh spinner. The adapter asks for
 * further pages through loadData. Pull-to-refresh, retry and a successful return from the bind
 * screen all call refreshData. setDatasets uses page 1 to tell a fresh list from an appended page.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.CouponAdapter;
import com.garvoza.client.personal.contract.CouponContract;
import com.garvoza.client.personal.model.CouponModel;
import com.garvoza.client.personal.pojo.Coupons;
import com.garvoza.client.personal.presenter.CouponPresenter;

import java.util.List;

public class CouponActivity extends BaseActivity implements CouponContract.CView {
    private CouponContract.Presenter mPresenter;
    private MultiStateView multiStateView;
    private SwipeRefreshLayout refreshLayout;
    private CouponAdapter adapter;
    /**
     * Request code for the bind screen; onActivityResult refreshes the list only when this code
     * comes back with RESULT_OK.
     */
    private final int REQUEST_CODE=1;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, getString(R.string.p_coupon));
        findViewById(R.id.addCoupon).setOnClickListener(view ->
                startActivityForResult(new Intent(CouponActivity.this, BindActivity.class), REQUEST_CODE)
        );
        RecyclerView recyclerView = findViewById(R.id.more);
        refreshLayout = findViewById(R.id.refresh);
        // Starts in the refreshing state so the spinner shows during the first load; setDatasets,
        // empty and netError turn it off.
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

        adapter = new CouponAdapter(R.layout.p_item_coupon);
        adapter.bindToRecyclerView(recyclerView);
        // Keeps load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        // Triggers load-more one item before the end of the list rather than at the very end.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(() -> mPresenter.loadData(), recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // First load; it relies on getPresenter having already set mPresenter.
        mPresenter.loadData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_coupon;
    }

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new CouponPresenter();
        mPresenter.setMV(new CouponModel(), this);
        return mPresenter;
    }

    @Override
    public void setDatasets(List<Coupons.Coupon> datasets, int currentPage, int totalPage) {
        multiStateView.setStatus(MultiStateView.STATE_CONTENT);
        refreshLayout.setRefreshing(false);
        // A null list marks a failed page load: the adapter shows its load-more failure state and
        // keeps the rows it already holds.
        if (datasets == null) {
            adapter.loadMoreFail();
        } else {
            // Page 1 replaces every row, so a refresh drops stale coupons; later pages append. For
            // example, pages 1 and 2 show both pages' rows, and a refresh back to page 1 leaves
            // only page 1.
            if (currentPage == 1) {
                adapter.replaceData(datasets);
            } else {
                adapter.addData(datasets);
            }
            // A totalPage of zero or less leaves the load-more state untouched. With totalPage 3,
            // page 3 ends loading for good, while pages 1 and 2 let the next scroll ask for more.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from the bind screen leaves the list as it is.
        if(resultCode!=RESULT_OK)return;
        switch (requestCode){
            case REQUEST_CODE:
                mPresenter.refreshData();
                break;
        }

    }
}
