/*
 * Asks the server for an order's payment data with the order id, the APPCfg app key and the pay
 * type, composed with RxSchedulers.ts().
 */
package com.garvoza.client.pay;

import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.pay.api.PayApi;
import com.garvoza.client.pay.core.PayInfo;

import io.reactivex.Observable;

class PayModel implements PayContract.PModel {


    @Override
    public Observable<PayInfo> pay(long id, String payType) {
        return PayApi.getInstance().service.payOrder(id, APPCfg.APP_KEY, payType).compose(RxSchedulers.ts());
    }
}
