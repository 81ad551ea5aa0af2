/*
 * Gson response carrying one notice record with its id, title and content.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

public class OnMsg extends BaseRes{
    @SerializedName("noticeRecord")
    public Msg msg;

    public static class Msg{
        @SerializedName("id")
        public long id;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
    }
}
