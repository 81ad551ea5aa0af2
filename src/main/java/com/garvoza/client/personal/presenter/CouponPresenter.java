/*
 * Feeds the coupon list to the view in pages of ten: loadData calls mModel.queryCoupon for the
 * current page, the reply handler decides between an empty screen, a page of rows and a null-data
 * call, and refreshData restarts at page one after dropping pending requests.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.contract.CouponContract;
import com.garvoza.client.personal.pojo.Coupons;

import io.reactivex.disposables.Disposable;

public class CouponPresenter extends CouponContract.Presenter {

    private int page = 1;
    private static final int LIMIT = 10;
    private int totalPage;

    @Override
    public void loadData() {
        mModel.queryCoupon(page, LIMIT).subscribe(new BO<Coupons>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Coupons coupons) {
                // Only the first page sets totalPage, from coupons.total and LIMIT through
                // getTotalPage; e.g. a first reply with 12 coupons fixes totalPage, shows page 1
                // and leaves page at 2.
                if (page == 1) totalPage = getTotalPage(coupons.total, LIMIT);
                if (coupons.couponList == null) {
                    if (page == 1) {
                        mView.empty();
                    } else {
                        mView.setDatasets(null, 0, 0);
                    }
                } else {
                    // A non-null but empty couponList past page 1 is still passed on with the
                    // current page, and page still grows by one.
                    if (coupons.couponList.isEmpty() && page == 1) {
                        mView.empty();
                    } else {
                        mView.setDatasets(coupons.couponList, page, totalPage);
                        page++;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
                // Errors show a toast first; then page 1 gets netError and later pages get
                // setDatasets(null, 0, 0), with page left where it was.
                if (page == 1) {
                    mView.netError();
                } else {
                    mView.setDatasets(null, 0, 0);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        // A page still loading is dropped, so its reply is not taken for the first page.
        mRxManager.clear();
        page = 1;
        loadData();
    }
}
