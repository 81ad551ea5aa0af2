/*
 * Adapter for reverse geocoding. It turns an X query into an AMap RegeocodeQuery, starts the
 * asynchronous search and receives AMap's callback itself. It then converts the address and the
 * result code before passing them to the X listener. The X listener is stored here, and this
 * object is registered with AMap only while a listener is set.
 */
package com.sylevia.api.services;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sylevia.api.GD;
import com.zendavo.api.services.geocoder.XGeocodeSearch;
import com.zendavo.api.services.geocoder.XRegeocodeAddress;

/**
 * Reverse geocoding over AMap's GeocodeSearch. The address is named after the nearest place AMap
 * lists around the point, or else by its formatted address.
 */
class GDGeocodeSearch implements XGeocodeSearch, GeocodeSearch.OnGeocodeSearchListener {

    private final GeocodeSearch geocodeSearch;
    private OnGeocodeSearchListener listener;

    GDGeocodeSearch(Context context) {
        geocodeSearch = new GeocodeSearch(context);
    }

    @Override
    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
        // Clearing the listener also detaches this object from AMap, so a null listener stops
        // callbacks at the source as well.
        geocodeSearch.setOnGeocodeSearchListener(listener == null ? null : this);
    }

    @Override
    public void getFromLocationAsyn(XRegeocodeQuery query) {
        // Asks for AMap coordinates (GeocodeSearch.AMAP) and passes the search radius as given.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(query.getLatitude(), query.getLongitude()), query.getRadius(), GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (listener == null) {
            return;
        }
        // A null result or a null address gives a null xAddress, which leaves the converted code
        // to report the outcome.
        RegeocodeAddress address = result == null ? null : result.getRegeocodeAddress();
        XRegeocodeAddress xAddress = null;
        if (address != null) {
            // The name falls back to the formatted address when the POI list is null or empty. For
            // example, with POIs titled "Gate A" and then "Gate B", the name is "Gate A".
            boolean hasPoi = address.getPois() != null && !address.getPois().isEmpty();
            xAddress = new XRegeocodeAddress()
                    .setName(hasPoi ? address.getPois().get(0).getTitle() : address.getFormatAddress())
                    .setFormatAddress(address.getFormatAddress())
                    .setProvince(address.getProvince())
                    .setCity(address.getCity())
                    .setCityCode(address.getCityCode())
                    .setDistrict(address.getDistrict())
                    .setAdCode(address.getAdCode());
        }
        listener.onRegeocodeSearched(xAddress, GD.code(rCode, OnGeocodeSearchListener.SUCCEED_CODE));
    }
}
