package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A driver near the passenger, as listed in Employees; only status 10 (free) is shown on the map.
 */
public class Employee {
    /**
     * Every status is parsed; only 10 is shown on the map.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
}
