package com.sylevia.api.services;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.zendavo.api.services.help.XTip;

/**
 * An AMap Tip seen through XTip. A tip without a point (a bus line or a bare keyword) reads as
 * 0, 0, which the callers skip.
 */
class GDTip implements XTip {

    private final Tip tip;

    GDTip(Tip tip) {
        this.tip = tip;
    }

    @Override
    public String getAdcode() {
        return tip.getAdcode();
    }

    @Override
    public String getAddress() {
        return tip.getAddress();
    }

    @Override
    public String getDistrict() {
        return tip.getDistrict();
    }

    @Override
    public double getLatitude() {
        // Both getters fall back to 0 together, so a tip without a point reads as exactly 0, 0.
        LatLonPoint point = tip.getPoint();
        return point == null ? 0 : point.getLatitude();
    }

    @Override
    public double getLongitude() {
        LatLonPoint point = tip.getPoint();
        return point == null ? 0 : point.getLongitude();
    }

    @Override
    public String getName() {
        return tip.getName();
    }
}
