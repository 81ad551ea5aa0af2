// Stand-in for com.amap.api.services.help.InputtipsQuery of the AMap search SDK.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword, city;
    boolean cityLimit;
    String type = "";

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword;
        this.city = city == null ? "" : city;
    }

    public void setCityLimit(boolean limit) {
        cityLimit = limit;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }
}
