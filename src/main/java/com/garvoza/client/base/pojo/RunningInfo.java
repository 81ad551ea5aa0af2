/*
 * Gson model of a running order's live figures, with capitalized JSON keys such as "OrderId" and
 * "TotalAmount". It covers costs, wait time, mileage, position and start price; XEmployee carries
 * one instance.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;

public class RunningInfo {

    /**
     * OrderId is parsed into a double, not a long.
     */
    @SerializedName("OrderId")
    public double orderid;
    @SerializedName("DriveTimeCost")
    public double drivetimecost;
    @SerializedName("MileageCost")
    public double mileageCost;
    @SerializedName("TotalAmount")
    public double totalamount;
    @SerializedName("WaitTime")
    public int waittime;
    @SerializedName("WaitTimeFee")
    public double waittimefee;
    @SerializedName("Mileges")
    public double mileges;
    @SerializedName("Lat")
    public double lat ;
    @SerializedName("Lng")
    public double lng ;
    @SerializedName("OrderType")
    public String ordertype ;
    @SerializedName("DriverTime")
    public int drivertime ;
    @SerializedName("StartPrice")
    public double startprice ;
}
