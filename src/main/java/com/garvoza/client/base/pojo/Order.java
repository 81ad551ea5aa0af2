/*
 * Order data that Gson fills from server JSON and Android can pass between components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 * Adding, removing or reordering a field in one of the two without the other shifts every later
 * value. getStatusStr turns the numeric status into a display label.
 */
package com.garvoza.client.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * RunOrders carries a list of these, and XOrderEvent carries a single one.
 */
public class Order implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("status")
    public int status;
    @SerializedName("book_time")
    public long bookTime;
    @SerializedName("business")
    public String business;
    @SerializedName("book_address")
    public String bookAddress;
    @SerializedName("destination")
    public String destination;
    @SerializedName("isBookOrder")
    public int isBookOrder;
    @SerializedName("orderTypeName")
    public String orderTypeName;
    @SerializedName("book_address_lat")
    public double bookLat;
    @SerializedName("book_address_lng")
    public double bookLng;
    @SerializedName("destination_lat")
    public double destinationLat;
    @SerializedName("destination_lng")
    public double destinationLng;
    @SerializedName("total_fee")
    public double totalFee;
    @SerializedName("real_pay")
    public double realFee;
    @SerializedName("employ_head_path")
    public String avatar;
    @SerializedName("employ_name")
    public String employName;
    @SerializedName("score")
    public float score;
    @SerializedName("employ_total_orders")
    public int totalOrders;
    @SerializedName("rate_content")
    public String rateContent;
    @SerializedName("rate_score")
    public float orderScore;
    @SerializedName("rate_sign")
    public String rateSign;
    @SerializedName("employ_phone")
    public String phone;
    @SerializedName("company_phone")
    public String companyPhone;

    /**
     * Has no SerializedName, so Gson matches it by the field name itself; it is still carried
     * through the Parcel.
     */
    public boolean isRun;



    /**
     * Mirrors writeToParcel step by step: same field order and same primitive types, such as
     * readFloat for score where writeFloat wrote it.
     */
    protected Order(Parcel in) {
        id = in.readLong();
        orderNo = in.readString();
        status = in.readInt();
        bookTime = in.readLong();
        business = in.readString();
        bookAddress = in.readString();
        destination = in.readString();
        isBookOrder = in.readInt();
        orderTypeName = in.readString();
        bookLat = in.readDouble();
        bookLng = in.readDouble();
        destinationLat = in.readDouble();
        destinationLng = in.readDouble();
        totalFee = in.readDouble();
        realFee = in.readDouble();
        avatar = in.readString();
        employName = in.readString();
        score = in.readFloat();
        totalOrders = in.readInt();
        rateContent = in.readString();
        orderScore = in.readFloat();
        rateSign = in.readString();
        phone = in.readString();
        companyPhone = in.readString();
        // Any non-zero byte reads back as true; writeToParcel only ever writes 0 or 1.
        isRun = in.readByte() != 0;
    }

    /**
     * flags is ignored; every field is written each time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(orderNo);
        dest.writeInt(status);
        dest.writeLong(bookTime);
        dest.writeString(business);
        dest.writeString(bookAddress);
        dest.writeString(destination);
        dest.writeInt(isBookOrder);
        dest.writeString(orderTypeName);
        dest.writeDouble(bookLat);
        dest.writeDouble(bookLng);
        dest.writeDouble(destinationLat);
        dest.writeDouble(destinationLng);
        dest.writeDouble(totalFee);
        dest.writeDouble(realFee);
        dest.writeString(avatar);
        dest.writeString(employName);
        dest.writeFloat(score);
        dest.writeInt(totalOrders);
        dest.writeString(rateContent);
        dest.writeFloat(orderScore);
        dest.writeString(rateSign);
        dest.writeString(phone);
        dest.writeString(companyPhone);
        // Parcel has no boolean writer used here, so the flag is stored as a byte, 1 for true and
        // 0 for false.
        dest.writeByte((byte) (isRun ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild Order instances and arrays from a Parcel.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * Pairs of codes share a label: 10 and 15 give the same text, as do 25 and 28, and 1 and 5.
     */
    public String getStatusStr(){
        // Returned unchanged for any status not listed below, such as 0 or 50.
        String str = "";
        switch (status){
            case 10:
            case 15:
                str = "前往预约地";
                break;
            case 20:
                str = "等待出发";
                break;
            case 25:
            case 28:
                str = "前往目的地";
                break;
            case 30:
                str = "待支付";
                break;
            case 35:
                str = "待评价";
                break;
            case 40:
                str = "已完成";
                break;
            case 1:
            case 5:
                str = "派单中";
                break;
            case 45:
                str = "已关闭";
                break;
        }
        return str;
    }

}
