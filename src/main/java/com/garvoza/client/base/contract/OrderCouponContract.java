/*
 * Fits the shared paged-list presenter and view to coupons; the model's only call fetches one page
 * of a given size.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.base.util.LoadMorePresenter;
import com.garvoza.client.base.util.LoadMoreView;
import com.garvoza.client.lib.rxmvp.BaseModel;

import io.reactivex.Observable;

/**
 * Contract for the paged list of coupons an order can use.
 */
public interface OrderCouponContract {

    interface CModel extends BaseModel {

        Observable<OrderCoupons> queryCoupon(int page, int size);
    }

    interface CView extends LoadMoreView<OrderCoupons.Coupon> {

    }

    abstract class Presenter extends LoadMorePresenter<CModel, CView> {

    }
}
