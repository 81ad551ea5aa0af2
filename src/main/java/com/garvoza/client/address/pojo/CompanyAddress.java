/*
 * Gson response that lists company service areas, each with area and city names and codes, read
 * from the JSON key addresss as it is spelled there.
 */
package com.garvoza.client.address.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class CompanyAddress extends BaseRes{
    @SerializedName("addresss")
    public List<Address> address;

    public static class Address {
        @SerializedName("company_id") public long companyId;
        @SerializedName("area") public String areaName;
        @SerializedName("ad_code") public String adCode;
        @SerializedName("city") public String cityName;
        @SerializedName("city_code") public String cityCode;
    }
}
