/*
 * Gson model of a paged event reply whose list is read from the JSON key articles; each entry has
 * an id, a title, the photo value kept in img, and a description.
 */
package com.garvoza.client.personal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Events extends BaseRes {
    @SerializedName("total")
    public int total;

    @SerializedName("articles")
    public List<Event> events;

    public static class Event {
        @SerializedName("id")
        public long eventId;
        @SerializedName("title")
        public String title;
        @SerializedName("photo")
        public String img;
        @SerializedName("describe")
        public String describe;
    }
}
