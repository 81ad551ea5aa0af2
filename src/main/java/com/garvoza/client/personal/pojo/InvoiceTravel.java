/*
 * Gson model of the paged order reply read by InvoiceListPresenter: total drives the page count
 * and invoiceOrders holds one page of orders with destination, booking time and address, amount
 * and id.
 */
package com.garvoza.client.personal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class InvoiceTravel extends BaseRes {

    @SerializedName("total")
    public int total;

    @SerializedName("invoiceOrders")
    public List<InvoiceOrder> invoiceOrders;

    public static class InvoiceOrder {
        @SerializedName("destination")
        public String destination;
        @SerializedName("book_time")
        public long time;
        @SerializedName("total")
        public double money;
        @SerializedName("book_address")
        public String bookAddress;
        @SerializedName("id")
        public long id;
        public boolean checked;
    }
}
