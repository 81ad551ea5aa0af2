/*
 * Gson model of a paged notice reply. The serialized names map JSON keys onto total and records.
 * Each Record can also travel through a Parcel, written and read field by field in one fixed
 * order.
 */
package com.garvoza.client.personal.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

/**
 * Paged notice list; total is the full notice count and records holds the current page.
 */
public class MsgRecords extends BaseRes {
    @SerializedName("total")
    public int total;

    @SerializedName("noticeRecords")
    public List<Record> records;

    /**
     * One notice; parcelable so the detail screen can receive it. state 1 means unread.
     */
    public static class Record implements Parcelable {
        @SerializedName("id")
        public long id;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        /**
         * Send time in seconds.
         */
        @SerializedName("time")
        public long time;
        @SerializedName("state")
        public int state;

        public Record() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them (id, title, content,
         * time, state); changing one side without the other shifts every later value.
         */
        protected Record(Parcel in) {
            id = in.readLong();
            title = in.readString();
            content = in.readString();
            time = in.readLong();
            state = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeLong(time);
            dest.writeInt(state);
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * Android's Parcelable contract needs this static CREATOR to rebuild Records, and arrays
         * of them, from a Parcel.
         */
        public static final Creator<Record> CREATOR = new Creator<Record>() {
            @Override
            public Record createFromParcel(Parcel in) {
                return new Record(in);
            }

            @Override
            public Record[] newArray(int size) {
                return new Record[size];
            }
        };
    }
}
