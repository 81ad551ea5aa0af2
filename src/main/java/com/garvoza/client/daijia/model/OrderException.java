/*
 * Adds to DataException's message and code a count of orders to pay, which stays 0 unless it is
 * set.
 */
package com.garvoza.client.daijia.model;

import com.garvoza.client.lib.http.DataException;

public class OrderException extends DataException {

    private int payOrderCount;

    public OrderException(String msg, int code) {
        super(msg, code);
    }

    public int getPayOrderCount() {
        return payOrderCount;
    }

    public void setPayOrderCount(int payOrderCount) {
        this.payOrderCount = payOrderCount;
    }
}
