/*
 * Gson response wrapping one article: its title, HTML contents and company contact fields from the
 * "article" object.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

public class Article extends BaseRes {
    @SerializedName("article")
    public Web web;

    public static class Web{
        @SerializedName("title")
        public String title;
        @SerializedName("contents")
        public String html;

        @SerializedName("company_logo")
        public String companyLogo;
        @SerializedName("company_phone")
        public String companyPhone;
        @SerializedName("company_web_address")
        public String webAddress;
    }
}
