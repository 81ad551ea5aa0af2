/*
 * Gson model of the paged reply read by HistoryPresenter: total drives the page count and records
 * holds one page of application entries, each with a date, an amount, an int state and an amount
 * explanation.
 */
package com.garvoza.client.personal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class ApplyHistory extends BaseRes {

    @SerializedName("total")
    public int total;

    @SerializedName("invoicesApplys")
    public List<Record> records;

    public static class Record {
        @SerializedName("application_date")
        public long applyTime;
        @SerializedName("invoices_amount")
        public double applyMoney;
        @SerializedName("examine_type")
        public int state;
        @SerializedName("invoices_amount_explain")
        public String applyMark;
    }
}
