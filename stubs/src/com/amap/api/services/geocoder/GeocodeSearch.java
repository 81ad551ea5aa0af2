// Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK (which asks the vendor's web
// service): reverse geocodes a point from the stand-in's places, on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (query == null || query.point == null) {
                listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            double lat = query.point.getLatitude(), lng = query.point.getLongitude();
            List<Places.Place> near = new ArrayList<>();
            for (Places.Place p : Places.all()) {
                if (p.distanceTo(lat, lng) <= query.radius) {
                    near.add(p);
                }
            }
            near.sort(Comparator.comparingDouble(p -> p.distanceTo(lat, lng)));
            List<PoiItem> pois = new ArrayList<>();
            for (Places.Place p : near) {
                pois.add(new PoiItem(p));
            }
            RegeocodeAddress address = new RegeocodeAddress(Places.nearest(lat, lng), pois);
            listener.onRegeocodeSearched(new RegeocodeResult(address), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
