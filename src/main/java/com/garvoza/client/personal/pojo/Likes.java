/*
 * Gson model of the tag reply FavorPresenter passes to showAllTags; each tag has an id, an image
 * path, text content and an int is_choose value.
 */
package com.garvoza.client.personal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Likes extends BaseRes {

    @SerializedName("likes")
    public List<Like> likes;

    public static class Like {
        @SerializedName("id")
        public long id;
        @SerializedName("path")
        public String img;
        @SerializedName("content")
        public String text;
        @SerializedName("is_choose")
        public int isChoose;
    }
}
