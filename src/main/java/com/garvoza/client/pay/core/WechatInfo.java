/*
 * Maps the wx_* JSON fields of a WeChat pay reply; Payer.wxPay copies each of the seven fields
 * into the matching PayReq field.
 */
package com.garvoza.client.pay.core;

import com.google.gson.annotations.SerializedName;

public class WechatInfo {
    @SerializedName("wx_app_id")
    public String appId;
    @SerializedName("wx_mch_id")
    public String mchId;
    @SerializedName("wx_pre_id")
    public String preId;
    @SerializedName("wx_app_nonce")
    public String nonce;
    @SerializedName("wx_app_pkg")
    public String appPkg;
    @SerializedName("wx_app_ts")
    public String appTs;
    @SerializedName("wx_app_sign")
    public String appSign;
}
