// Stand-in for com.amap.api.services.geocoder.RegeocodeAddress of the AMap search SDK: the region of the nearest
// place and the places within the query's radius, nearest first.
package com.amap.api.services.geocoder;

import com.amap.api.services.Places;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final Places.Place region;
    private final List<PoiItem> pois;

    RegeocodeAddress(Places.Place region, List<PoiItem> pois) {
        this.region = region;
        this.pois = pois;
    }

    /** The region, then the street address and name of the nearest place within the radius. */
    public String getFormatAddress() {
        return region.region() + (pois.isEmpty() ? "" : pois.get(0).getSnippet() + pois.get(0).getTitle());
    }

    public String getProvince() {
        return region.province;
    }

    public String getCity() {
        return region.city;
    }

    public String getCityCode() {
        return region.cityCode;
    }

    public String getDistrict() {
        return region.district;
    }

    public String getAdCode() {
        return region.adCode;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
