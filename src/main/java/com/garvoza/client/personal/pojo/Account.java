/*
 * Gson model of a paged account-record reply: total is the server's item count and records holds
 * one page, each entry carrying its style, cost and time fields.
 */
package com.garvoza.client.personal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Account extends BaseRes {

    @SerializedName("total")
    public int total;

    @SerializedName("customerPreSaveSerials")
    public List<Record> records;

    public static class Record {
        @SerializedName("style")
        public String type;
        @SerializedName("cost")
        public double cost;
        @SerializedName("time")
        public long time;
    }
}
