package com.garvoza.client.login.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

/**
 * Picture code reply: the characters the login screen draws in its CodeView.
 */
public class PicCode extends BaseRes {
    /**
     * Passed unchanged to CodeView.setCode; null when the key is missing.
     */
    @SerializedName("pic_code")
    public String picCode;
}
