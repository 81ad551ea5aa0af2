/*
 * Sticky-header list item for a nation that carries a name, an area code and a resource id, and is
 * always grouped by the first letter of its pinyin.
 */
package com.garvoza.client.address.pojo;

import android.text.TextUtils;

import com.garvoza.client.lib.decoration.StickyItem;

public class Nation implements StickyItem {
    private int resId;
    private String name;
    private String adCode;
    /**
     * Stays the char zero, which becomes a one-character string in the headers, until a non-empty
     * pinyin is set.
     */
    private char firstChar;
    private String pinyin;

    public Nation setName(String name) {
        this.name = name;
        return this;
    }

    public Nation setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public Nation setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getResId() {

        return resId;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Returns this so the setters chain; an empty pinyin keeps the earlier first letter.
     */
    public Nation setPinyin(String pinyin) {
        this.pinyin = pinyin;
        if (!TextUtils.isEmpty(pinyin)) {
            firstChar = pinyin.charAt(0);

        }
        return this;
    }


    @Override
    public String getGroupTag() {
        // Header and content are the same value; for example, pinyin zhongguo gives z for both.
        return String.valueOf(firstChar);
    }

    @Override
    public String getGroupContent() {
        return String.valueOf(firstChar);
    }
}
