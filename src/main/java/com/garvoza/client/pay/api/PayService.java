/*
 * Declares the payment calls as form-encoded PUT requests, each returning an Observable that
 * parses the reply into a PayInfo with per-channel payment data.
 */
package com.garvoza.client.pay.api;

import com.garvoza.client.pay.core.PayInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;

public interface PayService {

    /**
     * Sends the order id, app key and pay type as the form fields id, app_key and pay_type;
     * recharge sends the same app_key and pay_type pair but keys on the user id.
     */
    @FormUrlEncoded
    @PUT("api/v1/finishOrder")
    Observable<PayInfo> payOrder(@Field("id") long orderId,
                                 @Field("app_key") String appKey,
                                 @Field("pay_type") String payType);

    @FormUrlEncoded
    @PUT("api/v1/recharge")
    Observable<PayInfo> recharge(@Field("user_id") long userId,
                                 @Field("app_key") String appKey,
                                 @Field("pay_type") String payType,
                                 @Field("money") double amount,
                                 @Field("type") int type);
}
