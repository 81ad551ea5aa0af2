/*
 * Order response carrying a count from JSON total and the related ids.
 */
package com.garvoza.client.daijia.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

public class OrderRes extends BaseRes {
    @SerializedName("total")
    public int payOrderTotal;

    @SerializedName("ids")
    public long[] ids;
}
