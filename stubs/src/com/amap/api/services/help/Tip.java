// Stand-in for com.amap.api.services.help.Tip of the AMap search SDK: a place suggested for typed text.
package com.amap.api.services.help;

import com.amap.api.services.Places;
import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final Places.Place place;

    Tip(Places.Place place) {
        this.place = place;
    }

    public String getName() {
        return place.name;
    }

    public String getAddress() {
        return place.address;
    }

    public String getDistrict() {
        return place.region();
    }

    public String getAdcode() {
        return place.adCode;
    }

    public LatLonPoint getPoint() {
        return new LatLonPoint(place.lat, place.lng);
    }
}
