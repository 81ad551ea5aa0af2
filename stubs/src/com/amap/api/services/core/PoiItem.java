// Stand-in for com.amap.api.services.core.PoiItem of the AMap search SDK: one place of the stand-in's data.
package com.amap.api.services.core;

import com.amap.api.services.Places;

public class PoiItem {
    private final Places.Place place;

    public PoiItem(Places.Place place) {
        this.place = place;
    }

    public String getPoiId() {
        return place.id;
    }

    public String getTitle() {
        return place.name;
    }

    public String getSnippet() {
        return place.address;
    }

    public String getAdCode() {
        return place.adCode;
    }

    public String getAdName() {
        return place.district;
    }

    public String getCityCode() {
        return place.cityCode;
    }

    public String getCityName() {
        return place.city;
    }

    public String getBusinessArea() {
        return place.area;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.lat, place.lng);
    }
}
