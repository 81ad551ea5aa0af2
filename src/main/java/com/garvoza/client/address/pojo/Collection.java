/*
 * Gson response for saved addresses, extending BaseRes with a list read from the JSON address
 * field.
 */
package com.garvoza.client.address.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Collection extends BaseRes {

    @SerializedName("address")
    public List<Address> addresses;

    public static class Address {
        @SerializedName("id")
        public long id;

        /**
         * The JSON address field fills name and detail fills address, matching how addHistory
         * sends them.
         */
        @SerializedName("address")
        public String name;

        @SerializedName("detail")
        public String address;

        @SerializedName("latitude")
        public double lat;

        @SerializedName("longitude")
        public double lng;

        @SerializedName("address_type")
        public int type;
    }
}
