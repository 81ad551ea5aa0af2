/*
 * Fee breakdown for one order, parsed by Gson and delivered alongside the Order in OneOrder. Each
 * charge component, the coupon amount and the prepayment is a separate field, with wait and drive
 * durations as ints.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;

public class OrderFee {

    @SerializedName("id")
    public long id;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("time")
    public int time;
    @SerializedName("start_price")
    public double startPrice;
    @SerializedName("total_fee")
    public double totalFee;
    @SerializedName("distance")
    public double distance;
    @SerializedName("time_fee")
    public double timeFee;
    @SerializedName("distance_fee")
    public double distanceFee;
    @SerializedName("wait_time")
    public int waitTime;
    @SerializedName("wait_fee")
    public double waitFee;
    @SerializedName("cross_fee")
    public double crossFee;
    @SerializedName("coupon_fee")
    public double couponFee;
    @SerializedName("pre_pay")
    public double prePay;
    @SerializedName("pay_type")
    public String payType;
    @SerializedName("min_cost")
    public double minCost;
    @SerializedName("other_fee")
    public double otherFee;
    /**
     * Has no SerializedName, so Gson matches it by the field name "rule".
     */
    public String rule;
}
