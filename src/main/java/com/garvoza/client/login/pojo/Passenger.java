package com.garvoza.client.login.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

/**
 * Passenger reply of login, register and profile queries: the member, its grade and the upload token.
 */
public class Passenger extends BaseRes {
    /**
     * Gson leaves an object null when its key is missing; PassengerUtil checks grade and token for
     * null but not info.
     */
    @SerializedName("passenger")
    public Info info;
    @SerializedName("grade")
    public Grade grade;
    @SerializedName("token")
    public Token token;

    public static class Info {
        @SerializedName("id")
        public long memberId;
        @SerializedName("version")
        public int version;
        @SerializedName("name")
        public String name;
        @SerializedName("phone")
        public String phone;
        /**
         * The picture key as the server sends it; PassengerUtil puts HOST_PIC in front of it.
         */
        @SerializedName("avatar")
        public String avatar;
        /**
         * 0 when the reply has no company_id.
         */
        @SerializedName("company_id")
        public long companyId;
        @SerializedName("country")
        public String country;
        /**
         * 2 means the passenger may sign the bill.
         */
        @SerializedName("can_sign")
        public int canSign;
        /**
         * 1 female, 2 male.
         */
        @SerializedName("gender")
        public int gender;
        @SerializedName("urgent_name")
        public String urgentName;
        @SerializedName("urgent_phone")
        public String urgentPhone;
    }

    public static class Grade {
        /**
         * How many orders the passenger may place at once.
         */
        @SerializedName("single_order")
        public int singleOrder;
    }

    public static class Token {
        /**
         * Stored by PassengerUtil under the preference key "user_token".
         */
        @SerializedName("qiniu_token")
        public String qiniuToken;
    }
}
