/*
 * Gathers the requests behind the booking map screen: price estimate, business lookup, order
 * creation, nearby-driver search and coupon check. Each method reads the ids and profile fields it
 * needs from shared preferences at call time instead of caching them, so a change to the stored
 * values is picked up on the next call. All calls but createOrder use the shared RxSchedulers.ts()
 * transformer. createOrder uses formerOrder(), which maps a failed response to an OrderException,
 * so the caller can read the count of orders to pay when the server answers with code 2000.
 */
package com.garvoza.client.daijia.model;

import android.content.SharedPreferences;

import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.pojo.Employees;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.daijia.api.DJApi;
import com.garvoza.client.daijia.contract.DJMapContract;
import com.garvoza.client.daijia.pojo.Budget;
import com.garvoza.client.daijia.pojo.DJBusiness;
import com.garvoza.client.daijia.pojo.OrderRes;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DJMapModel implements DJMapContract.DJMapModel {

    @Override
    public Observable<Budget> getCost(double distance, int time, long orderTime, long typeId) {
        // Missing keys give id 0, and that 0 is still sent to the server.
        SharedPreferences preferences = Dao.instance().getPreferences();
        long passengerId = preferences.getLong("member_id", 0);
        long companyId = preferences.getLong("company_id", 0);
        // The channel is fixed to APP for every estimate.
        String channel = "APP";
        return DJApi.getInstance().service.getBudgetPrice(passengerId, companyId,
                distance, time, orderTime, channel, typeId, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<DJBusiness> queryBusiness(String business, long companyId) {
        return DJApi.getInstance().service.queryBusiness(business, companyId, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<OrderRes> createOrder(Site departure, Site destination, long cid, long bookTime,
                                            double cost, Long couponId, int number, String userPhone) {
        // An empty string and 0 are the fallbacks when these profile keys are not stored.
        SharedPreferences preferences = Dao.instance().getPreferences();
        String companyName = preferences.getString("company_name", "");
        String phone = preferences.getString("phone", "");
        String name = preferences.getString("name", "");
        long passengerId = preferences.getLong("member_id", 0);
        long companyId = preferences.getLong("company_id", 0);

        // The destination is optional: when it is null, its name and coordinates stay null and are
        // sent as null, which is why boxed Double is used here instead of double.
        String desName = null;
        Double desLatitude = null;
        Double desLongitude = null;

        if (destination != null) {
            desName = destination.name;
            desLatitude = destination.lat;
            desLongitude = destination.lng;
        }

        // departure is dereferenced without a null check, so callers must pass a non-null one. The
        // stored name and passenger id are each passed twice, in two different argument positions.
        return DJApi.getInstance().service.createOrder(passengerId, name, phone, bookTime, departure.name,
                departure.lat, departure.lng, desName, desLatitude, desLongitude, companyId, companyName, cost,
                APPCfg.APP_KEY, cid, name, passengerId, couponId, number, userPhone)
                .compose(formerOrder());
    }

    @Override
    public Observable<Employees> queryEmployee(double latitude, double longitude) {
        // Only the coordinates vary; 20000 and the daijia key are fixed arguments.
        return BaseApi.getInstance().service.getNearDrivers(latitude, longitude,
                20000d, "daijia", APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<OrderCoupons> checkCoupon() {
        SharedPreferences preferences = Dao.instance().getPreferences();
        long passengerId = preferences.getLong("member_id", 0);
        // Only the stored passenger id varies between calls; the paging and filter arguments are
        // fixed.
        return BaseApi.getInstance().service.queryCoupons(passengerId, APPCfg.APP_KEY,
                1, 10, "app", 1)
                .compose(RxSchedulers.ts());
    }

    /**
     * Failed responses become an OrderException. For example, code 2000 with payOrderTotal 3 gives
     * an exception whose getPayOrderCount() returns 3, code 0 gives one whose count stays 0, and a
     * null response uses code -999. The request runs on the io scheduler, and the result is
     * delivered on the main thread.
     */
    private ObservableTransformer<OrderRes, OrderRes> formerOrder() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .map(res -> {
                    if (res == null) {
                        throw new OrderException("数据为空", -999);
                    } else if (res.code != 1) {
                        OrderException exception = new OrderException(res.msg, res.code);
                        if (res.code == 2000) {
                            exception.setPayOrderCount(res.payOrderTotal);
                        }
                        throw exception;
                    } else {
                        return res;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
