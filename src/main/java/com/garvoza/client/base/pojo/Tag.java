/*
 * Gson model of a selectable tag; checked stays false unless set locally.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;

public class Tag {

    @SerializedName("tag")
    public String tag;

    @SerializedName("type")
    public String type;

    @SerializedName("rate")
    public String rate;
    /**
     * 仅做本地选择使用
     */
    public boolean checked;
}
