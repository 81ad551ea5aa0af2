/*
 * Gson model of the paged coupon reply read by CouponPresenter, which derives the page count from
 * total and shows couponList. Each coupon pairs an int type with both a float discount and a
 * double deductible, plus a code, a service type string, an int state and begin and end times held
 * as longs.
 */
package com.garvoza.client.personal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Coupons extends BaseRes {
    @SerializedName("total")
    public int total;

    @SerializedName("coupon")
    public List<Coupon> couponList;

    public static class Coupon {
        @SerializedName("id")
        public long couponId;
        @SerializedName("coupon_type")
        public int type;
        @SerializedName("discount")
        public float discount;
        @SerializedName("deductible")
        public double deductible;
        @SerializedName("code")
        public String couponCode;
        @SerializedName("main_service_type")
        public String serviceType;
        @SerializedName("state")
        public int state;
        @SerializedName("begin_time")
        public long beginTime;
        @SerializedName("end_time")
        public long endTime;
    }
}
