/*
 * Pages through order coupons ten at a time for a list view. page holds the next page to request,
 * and totalPage is fixed from the first page's total. loadData advances page only after a page is
 * delivered, and refreshData resets to the first page.
 */
package com.garvoza.client.base.presenter;

import com.garvoza.client.base.contract.OrderCouponContract;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;

import io.reactivex.disposables.Disposable;

public class OrderCouponPresenter extends OrderCouponContract.Presenter {
    private int page = 1;
    private static final int LIMIT = 10;
    private int totalPage;

    @Override
    public void loadData() {
        mModel.queryCoupon(page, LIMIT).subscribe(new BO<OrderCoupons>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(OrderCoupons orderCoupons) {
                // Page 1 with a null or empty list shows the empty state. Page 2 with an empty
                // list still calls setDatasets with page 2 and advances to page 3. A null list
                // after page 1 sends (null, 0, 0) and leaves page unchanged, so the next loadData
                // requests that page again.
                if (page == 1) {
                    totalPage = getTotalPage(orderCoupons.total, LIMIT);
                }
                if (orderCoupons.couponList == null) {
                    if (page == 1) mView.empty();
                    else mView.setDatasets(null, 0, 0);
                } else {
                    if (!orderCoupons.couponList.isEmpty() || page != 1) {
                        mView.setDatasets(orderCoupons.couponList, page, totalPage);
                        page++;
                    } else {
                        mView.empty();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
                // Errors also leave page unchanged, so the next load retries the same page.
                if (page == 1) mView.netError();
                else mView.setDatasets(null, 0, 0);
            }
        });
    }

    @Override
    public void refreshData() {
        // Restarts paging from the first page; totalPage is recomputed on that response. A page
        // still loading is dropped, so its reply is not taken for the first page.
        mRxManager.clear();
        page = 1;
        loadData();
    }
}
