/*
 * Gson response holding the list of orders returned by MapModel.queryRunOrders.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.ArrayList;

public class RunOrders extends BaseRes {
    @SerializedName("orders")
    public ArrayList<Order> orders;
}
