/*
 * Gson model of a reply holding a list of articles, each with an id, title, alias and description;
 * unlike the paged models here it carries no total count.
 */
package com.garvoza.client.personal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Articles extends BaseRes {

    @SerializedName("articles")
    public List<Article> articles;

    public static class Article {
        @SerializedName("id")
        public long id;
        @SerializedName("title")
        public String title;
        @SerializedName("alias")
        public String alias;
        @SerializedName("describe")
        public String describe;
    }
}
