/*
 * Gson model of a wallet reply whose customerPreSave object holds the company and customer ids,
 * the customer name and two balance parts.
 */
package com.garvoza.client.personal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

public class Wallet extends BaseRes {

    @SerializedName("customerPreSave")
    public Money money;

    public static class Money {

        @SerializedName("company_id")
        public long companyId;

        @SerializedName("customer_id")
        public long passengerId;
        @SerializedName("customer_name")
        public String passengerName;

        @SerializedName("present_balance")
        public double presentBalance;

        @SerializedName("non_present_balance")
        public double notPresentBalance;

        /**
         * Sums the two parts on each call, e.g. presentBalance 30.5 plus notPresentBalance 20.0
         * gives 50.5.
         */
        public double balance() {
            return presentBalance + notPresentBalance;
        }
    }
}
