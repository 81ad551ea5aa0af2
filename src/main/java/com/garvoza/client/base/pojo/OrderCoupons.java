/*
 * Gson response for one page of coupons, with the total count and the page's Coupon entries. Each
 * Coupon is Parcelable so it can be passed between Android components. Its Parcel constructor
 * reads fields in the same order and with the same types that writeToParcel writes them. Changing
 * one side without the other misaligns every later field.
 */
package com.garvoza.client.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class OrderCoupons extends BaseRes{
    @SerializedName("total")
    public int total;
    @SerializedName("coupon")
    public List<Coupon> couponList;

    public static class Coupon implements Parcelable {

        @SerializedName("main_service_type")
        public String serviceType;
        @SerializedName("id")
        public long couponId;
        @SerializedName("code")
        public String couponCode;
        @SerializedName("state")
        public int state;
        @SerializedName("coupon_type")
        public int type;
        @SerializedName("discount")
        public float discount;
        @SerializedName("deductible")
        public double deductible;
        @SerializedName("begin_time")
        public long beginTime;
        @SerializedName("end_time")
        public long endTime;

        /**
         * Read order must match writeToParcel exactly: serviceType, couponId, couponCode, state,
         * type, discount as float, deductible as double, then beginTime and endTime.
         */
        protected Coupon(Parcel in) {
            serviceType = in.readString();
            couponId = in.readLong();
            couponCode = in.readString();
            state = in.readInt();
            type = in.readInt();
            discount = in.readFloat();
            deductible = in.readDouble();
            beginTime = in.readLong();
            endTime = in.readLong();
        }

        /**
         * flags is ignored; all nine fields are written each time.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(serviceType);
            dest.writeLong(couponId);
            dest.writeString(couponCode);
            dest.writeInt(state);
            dest.writeInt(type);
            dest.writeFloat(discount);
            dest.writeDouble(deductible);
            dest.writeLong(beginTime);
            dest.writeLong(endTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild Coupon objects and arrays from a Parcel.
         */
        public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
            @Override
            public Coupon createFromParcel(Parcel in) {
                return new Coupon(in);
            }

            @Override
            public Coupon[] newArray(int size) {
                return new Coupon[size];
            }
        };
    }
}
