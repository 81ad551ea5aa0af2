/*
 * Gson response pairing one Order with its OrderFee breakdown.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

public class OneOrder extends BaseRes {
    @SerializedName("order")
    public Order order;
    @SerializedName("orderFee")
    public OrderFee orderFee;
}
