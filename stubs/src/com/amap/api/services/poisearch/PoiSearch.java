// Stand-in for com.amap.api.services.poisearch.PoiSearch of the AMap search SDK (which asks the vendor's web
// service): searches the stand-in's places by keyword, category, city and around a point, a page at a time, and
// answers on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query, ctgr, city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;

        public Query(String query, String ctgr, String city) {
            this.query = query == null ? "" : query;
            this.ctgr = ctgr == null ? "" : ctgr;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int size) {
            pageSize = size < 1 ? 20 : size;
        }

        /** Pages count from 1; smaller numbers mean the first page. */
        public void setPageNum(int num) {
            pageNum = Math.max(1, num);
        }

        public void setCityLimit(boolean limit) {
            cityLimit = limit;
        }
    }

    /**
     * Only a circle around a centre is here; the SDK's SearchBound also takes a rectangle or a
     * polygon.
     */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Only the asynchronous search is here; the SDK class also offers a blocking searchPOI that
     * returns the result directly.
     */
    public void searchPOIAsyn() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (query.query.isEmpty() && query.ctgr.isEmpty() && bound == null) {
                listener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            List<Places.Place> found = new ArrayList<>();
            for (Places.Place p : Places.all()) {
                if (matches(p)) {
                    found.add(p);
                }
            }
            if (bound != null && bound.distanceSort) {
                found.sort(Comparator.comparingDouble(p -> p.distanceTo(bound.center.getLatitude(), bound.center.getLongitude())));
            }
            ArrayList<PoiItem> page = new ArrayList<>();
            for (int i = (query.pageNum - 1) * query.pageSize; i < found.size() && page.size() < query.pageSize; i++) {
                page.add(new PoiItem(found.get(i)));
            }
            listener.onPoiSearched(new PoiResult(page), AMapException.CODE_AMAP_SUCCESS);
        });
    }

    public void searchPOIIdAsyn(String poiId) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            for (Places.Place p : Places.all()) {
                if (p.id.equals(poiId)) {
                    listener.onPoiItemSearched(new PoiItem(p), AMapException.CODE_AMAP_SUCCESS);
                    return;
                }
            }
            listener.onPoiItemSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        });
    }

    /** The keyword is looked for in name, address, district and city; an unknown city does not limit. */
    private boolean matches(Places.Place p) {
        String k = query.query;
        return (k.isEmpty() || p.name.contains(k) || p.address.contains(k) || p.district.contains(k) || p.city.contains(k))
                && (query.ctgr.isEmpty() || p.ofType(query.ctgr))
                && (!query.cityLimit || !Places.knownCity(query.city) || p.inCity(query.city))
                && (bound == null || p.distanceTo(bound.center.getLatitude(), bound.center.getLongitude()) <= bound.radius);
    }
}
