/*
 * Adapter that presents an AMap point of interest as an XPoiItem, forwarding each getter to the
 * wrapped PoiItem. Only the location is converted, from the search SDK's LatLonPoint to the X
 * LatLng.
 */
package com.sylevia.api.services;

import com.amap.api.services.core.PoiItem;
import com.sylevia.api.GD;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.services.poisearch.XPoiItem;

/**
 * An AMap PoiItem seen through XPoiItem.
 */
class GDPoiItem implements XPoiItem {

    private final PoiItem item;

    GDPoiItem(PoiItem item) {
        this.item = item;
    }

    @Override
    public String getPoiId() {
        return item.getPoiId();
    }

    @Override
    public String getTitle() {
        return item.getTitle();
    }

    @Override
    public String getSnippet() {
        return item.getSnippet();
    }

    @Override
    public String getAdCode() {
        return item.getAdCode();
    }

    @Override
    public String getAdName() {
        return item.getAdName();
    }

    @Override
    public String getCityCode() {
        return item.getCityCode();
    }

    @Override
    public String getCityName() {
        return item.getCityName();
    }

    @Override
    public String getBusinessArea() {
        return item.getBusinessArea();
    }

    @Override
    public LatLng getLatLonPoint() {
        // Converted anew on each call through GD.p2x, which turns a null AMap point into null.
        return GD.p2x(item.getLatLonPoint());
    }
}
