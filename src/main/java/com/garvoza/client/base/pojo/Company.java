/*
 * Gson response for a company lookup, holding the company's info and its list of businesses.
 * MapModel rejects a response whose info is null and saves the info fields to shared preferences.
 * It sorts businessList ascending by sort and assigns clazzName locally after parsing.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Company extends BaseRes {
    @SerializedName("companyinfo")
    public CompanyInfo info;
    @SerializedName("business")
    public List<Business> businessList;

    public static class CompanyInfo {
        @SerializedName("adcode")
        public String adCode;
        @SerializedName("citycode")
        public String cityCode;
        @SerializedName("company_name")
        public String companyName;
        @SerializedName("id")
        public long companyId;
        @SerializedName("latitude")
        public double latitude;
        @SerializedName("longitude")
        public double longitude;
        @SerializedName("telephone")
        public String telephone;
    }


    public static class Business {
        @SerializedName("company_id")
        public long companyId;
        @SerializedName("business_id")
        public long businessId;
        /**
         * Matched against "daijia" in MapModel.handleBusiness to decide which entry gets a
         * clazzName.
         */
        @SerializedName("business")
        public String tagName;
        @SerializedName("business_name")
        public String textName;
        /**
         * Sort key; smaller values come first after MapModel sorts the list.
         */
        @SerializedName("sort")
        public int sort;
        /**
         * 模块的完整类名，本地设置
         */
        public String clazzName;
    }
}
