/*
 * Gson model holding only a notice id.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;

public class XEventNotice {
    @SerializedName("id")
    public long id;
}
