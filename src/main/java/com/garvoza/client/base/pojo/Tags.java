/*
 * Gson response holding a list of Tag entries.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Tags extends BaseRes {
    @SerializedName("tags")
    public List<Tag> tags;
}
