/*
 * Gson response holding a total count and a list of activity entries. MapModel.queryActives
 * filters that list by the time window and showLocation.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Actives extends BaseRes {
    @SerializedName("total")
    public int total;
    @SerializedName("active")
    public List<Active> activeList;

    public static class Active {
        @SerializedName("id")
        public long id;
        @SerializedName("address")
        public String url;
        @SerializedName("center_image")
        public String centerImg;
        @SerializedName("business_image")
        public String businessImg;
        @SerializedName("service_type")
        public int type;
        @SerializedName("show_location")
        public int showLocation;
        /**
         * Compared with the current time in seconds by MapModel.queryActives; endTime is compared
         * the same way, inclusively.
         */
        @SerializedName("begin_time")
        public long beginTime;
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("sort")
        public int sort;
    }
}
