/*
 * Response body of a fee estimate; the JSON budgetFee object carries a start price, a total, and a
 * memo text exposed as rule.
 */
package com.garvoza.client.daijia.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

public class Budget extends BaseRes {
    @SerializedName("budgetFee")
    public Fee fee;

    public static class Fee {
        @SerializedName("startPrice")
        public double startPrice;

        @SerializedName("memo")
        public String rule;

        @SerializedName("total")
        public double total;
    }
}
