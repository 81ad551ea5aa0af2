/*
 * Response envelope: RxSchedulers.ts treats code 1 as success and msg as the error text.
 */
package com.garvoza.client.lib.http;

import com.google.gson.annotations.SerializedName;

/**
 * Description:统一返回对象
 */

public class BaseRes {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

}
