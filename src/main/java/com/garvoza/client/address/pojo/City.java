/*
 * Sticky-header list item for a city, grouped under its explicit tag when one is set and otherwise
 * under the first letter of its pinyin.
 */
package com.garvoza.client.address.pojo;

import android.text.TextUtils;

import com.garvoza.client.lib.decoration.StickyItem;

public class City implements StickyItem {
    private String name;
    private String pinyin;
    /**
     * Set only by setPinyin, and stays the char zero until a non-empty pinyin is given.
     */
    private char firstChar;
    private String tag;

    public String getName() {
        return name;
    }

    public City setName(String name) {
        this.name = name;
        return this;
    }

    public City setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getPinyin() {
        return pinyin;
    }

    public City setPinyin(String pinyin) {
        this.pinyin = pinyin;
        // An empty or null pinyin keeps the previous first character rather than clearing it.
        if (!TextUtils.isEmpty(pinyin)) {
            firstChar = pinyin.charAt(0);
        }
        return this;
    }

    public char getFirstChar() {
        return firstChar;
    }

    @Override
    public String getGroupTag() {
        // For example, pinyin beijing with no tag groups under b, while a tag of hot overrides
        // that to hot.
        if (TextUtils.isEmpty(tag)) {
            return String.valueOf(firstChar);
        }
        return tag;
    }

    @Override
    public String getGroupContent() {
        if (TextUtils.isEmpty(tag)) {
            return String.valueOf(firstChar);
        }
        return tag;
    }
}
