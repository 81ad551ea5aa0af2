/*
 * Gson model splitting orders into two lists, running and finished, each with its own count; the
 * finished count is read from the key finnishTotal.
 */
package com.garvoza.client.personal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Travel extends BaseRes {

    @SerializedName("runTotal")
    public int runTotal;

    @SerializedName("runOrders")
    public List<Order> runOrders;

    @SerializedName("finnishTotal")
    public int finishTotal;

    @SerializedName("finishOrders")
    public List<Order> finishOrders;

}
