/*
 * Gson reply carrying a single url string on top of BaseRes.
 */
package com.garvoza.client.personal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

public class ShareData extends BaseRes {

    @SerializedName("url")
    public String url;
}
