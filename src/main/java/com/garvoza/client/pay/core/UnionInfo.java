/*
 * Holds the UnionPay transaction number parsed from the un_app_tn JSON field.
 */
package com.garvoza.client.pay.core;

import com.google.gson.annotations.SerializedName;

public class UnionInfo {
    @SerializedName("un_app_tn")
    public String tn; //银联信息
}
