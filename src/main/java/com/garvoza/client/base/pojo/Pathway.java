package com.garvoza.client.base.pojo;

import com.garvoza.client.lib.http.BaseRes;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The track an order's driver has driven, point by point; OrderModel caches the points as JSON.
 */
public class Pathway extends BaseRes {
    /**
     * The JSON key is "points"; when the key is missing, Gson leaves the list null.
     */
    @SerializedName("points")
    public List<Point> gpsPoints;

    public static class Point {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }
}
