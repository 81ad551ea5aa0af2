/*
 * Holds the Alipay payment string read from the ali_app_url JSON field.
 */
package com.garvoza.client.pay.core;

import com.google.gson.annotations.SerializedName;

public class AliPayInfo {
    @SerializedName("ali_app_url")
    public String payUrl;
}
