/*
 * Gson response carrying one passenger pay channel string.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

public class SysInfo extends BaseRes {
    @SerializedName("passenger_pay_channel")
    public String payChannel;
}
