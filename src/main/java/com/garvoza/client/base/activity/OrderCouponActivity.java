/*
 * Lets the user pick a coupon for an order and returns it as the "coupon" extra with RESULT_OK.
 * OrderCouponPresenter loads pages that arrive in setDatasets, and the adapter highlights
 * whichever coupon matches its selected id, starting with the id passed in SELECT_COUPON_ID.
 * Tapping a row only moves the highlight; commit returns the highlighted coupon, while "noCoupon"
 * returns RESULT_OK with a null coupon.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.OrderCouponAdapter;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.contract.OrderCouponContract;
import com.garvoza.client.base.model.OrderCouponModel;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.base.presenter.OrderCouponPresenter;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

/**
 * 优惠卷
 */
public class OrderCouponActivity extends BaseActivity implements OrderCouponContract.CView {

    /**
     * Intent key for the coupon already chosen for the order; when it is absent, 0 is used as the
     * id.
     */
    public static String SELECT_COUPON_ID = "select_coupon_id";

    /**
     * Position of the last tapped row; it stays 0 until a row is tapped.
     */
    private int mIndex;
    private OrderCouponContract.Presenter mPresenter;
    private OrderCouponAdapter adapter;
    private MultiStateView multiStateView;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), "选择优惠券");
        RecyclerView recyclerView = findViewById(R.id.more);
        long originCouponId = getIntent().getLongExtra(SELECT_COUPON_ID, 0);

        findViewById(R.id.noCoupon).setOnClickListener(v -> choiceItem(null));
        multiStateView = findViewById(R.id.multiStateView);
        multiStateView.setOnClickStateListener((state, view) -> {
            // Only the network-error state retries: it goes back to content and reloads from the
            // first page.
            if (state == MultiStateView.STATE_NET_ERROR) {
                multiStateView.setStatus(MultiStateView.STATE_CONTENT);
                mPresenter.refreshData();
            }
        });
        adapter = new OrderCouponAdapter(originCouponId, R.layout.base_item_coupon);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            OrderCoupons.Coupon item = (OrderCoupons.Coupon) adapter1.getItem(position);
            if (item != null) {
                // The highlight follows the coupon id, not the position, and notifyDataSetChanged
                // redraws every row so the old highlight clears.
                mIndex = position;
                adapter.setSelectedId(item.couponId);
                adapter1.notifyDataSetChanged();
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        // With a preload number of 1, the next page is requested when the last row comes into
        // view.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(() -> mPresenter.loadData(), recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.commit).setOnClickListener(v -> {
            // The highlighted coupon goes back, whether tapped or chosen before; with neither,
            // mIndex is 0, so confirming returns the first coupon in the list.
            OrderCoupons.Coupon item = adapter.getItem(mIndex);
            for (OrderCoupons.Coupon coupon : adapter.getData()) {
                if (coupon.couponId == adapter.getSelectedId()) item = coupon;
            }
            choiceItem(item);
        });

        mPresenter.loadData();
    }

    private void choiceItem(OrderCoupons.Coupon item) {
        Intent intent = new Intent();
        intent.putExtra("coupon", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity_order_coupon;
    }

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new OrderCouponPresenter();
        mPresenter.setMV(new OrderCouponModel(), this);
        return mPresenter;
    }

    @Override
    public void setDatasets(List<OrderCoupons.Coupon> coupons, int pageIndex, int allPage) {
        multiStateView.setStatus(MultiStateView.STATE_CONTENT);
        // A null list marks the load-more footer as failed without touching the rows already
        // shown.
        if (coupons == null) {
            adapter.loadMoreFail();
            return;
        }
        // Page 1 replaces the list, so a refresh does not duplicate rows; later pages are
        // appended.
        if (pageIndex == 1) {
            adapter.replaceData(coupons);
        } else {
            adapter.addData(coupons);
        }
        // With allPage 0 or less the footer state is left unchanged; with pageIndex 3 and allPage
        // 3, load more ends.
        if (allPage > 0) {
            if (pageIndex >= allPage) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void empty() {
        multiStateView.setStatus(MultiStateView.STATE_EMPTY);
    }

    @Override
    public void netError() {
        multiStateView.setStatus(MultiStateView.STATE_NET_ERROR);
    }
}
