/*
 * Gson model holding a single "hash" string in hashCode.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;

public class Pic {
    @SerializedName("hash")
    public String hashCode;
}
