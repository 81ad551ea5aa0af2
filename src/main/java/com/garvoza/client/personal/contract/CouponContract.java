/*
 * Binds the coupon list: the model fetches Coupons by page and limit, and the view takes
 * Coupons.Coupon items through LoadMorePresenter's paging.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.util.LoadMorePresenter;
import com.garvoza.client.base.util.LoadMoreView;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.pojo.Coupons;

import io.reactivex.Observable;

public interface CouponContract {

    interface CModel extends BaseModel {

        Observable<Coupons> queryCoupon(int page, int limit);
    }

    interface CView extends LoadMoreView<Coupons.Coupon> {

    }

    abstract class Presenter extends LoadMorePresenter<CModel, CView> {
        /**
         * Redeclaring loadData as abstract forces every concrete coupon presenter to implement it,
         * even if a supertype gives it a body.
         */
        @Override
        public abstract void loadData();
    }
}
