/*
 * Sends the recharge request through PayApi with the stored member id, the app key, the payment
 * type, the amount and a fixed 1. The call is passed through RxSchedulers.ts() before the
 * presenter subscribes.
 */
package com.garvoza.client.pay;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.pay.api.PayApi;
import com.garvoza.client.pay.core.PayInfo;

import io.reactivex.Observable;

public class RechargeModel implements RechargeContract.RModel {

    /**
     * Read once when the model is built, or 0 when no member_id is stored; later changes to the
     * preference are not seen.
     */
    private long useId;

    public RechargeModel() {
        this.useId = Dao.instance().getPreferences().getLong("member_id", 0);
    }

    @Override public Observable<PayInfo> recharge(double rechargeMoney, String payType) {
        return PayApi
                .getInstance().service
                .recharge(useId, APPCfg.APP_KEY, payType, rechargeMoney, 1)
                .compose(RxSchedulers.ts());
    }
}
