/*
 * Loads one page of the passenger's coupons through BaseApi, passing page and size through
 * unchanged and applying RxSchedulers.ts().
 */
package com.garvoza.client.base.model;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.contract.OrderCouponContract;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;

public class OrderCouponModel implements OrderCouponContract.CModel {
    /**
     * Read once when the model is constructed, so a member_id stored later is not seen by this
     * instance; it is 0 if none is stored.
     */
    private final long passengerId = Dao.instance().getPreferences().getLong("member_id", 0);

    @Override
    public Observable<OrderCoupons> queryCoupon(int page, int size) {
        return BaseApi.getInstance().service.queryCoupons(passengerId,
                APPCfg.APP_KEY, page, size, "app", 1)
                .compose(RxSchedulers.ts());
    }
}
