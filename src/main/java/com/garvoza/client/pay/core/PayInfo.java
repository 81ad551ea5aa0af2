/*
 * A BaseRes payment reply carrying optional UnionPay, WeChat and Alipay parts under unionResult,
 * weixinResult and aliPayResult.
 */
package com.garvoza.client.pay.core;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

public class PayInfo extends BaseRes {
    @SerializedName("unionResult")
    public UnionInfo unionInfo;
    @SerializedName("weixinResult")
    public WechatInfo wechatInfo;
    @SerializedName("aliPayResult")
    public AliPayInfo aliPayInfo;
}
