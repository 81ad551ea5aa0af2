/*
 * Adapts AMap's PoiSearch to the XPoiSearch interface. The constructor copies an XPoiSearch.Query
 * into an AMap query and, when the query has a point, adds a circular bound around it. Search
 * calls go straight to AMap. AMap calls back into this object, which wraps each PoiItem in a
 * GDPoiItem and forwards the result to the caller's listener. Results reach the caller only while
 * a listener is set.
 */
package com.sylevia.api.services;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sylevia.api.GD;
import com.zendavo.api.services.poisearch.XPoiItem;
import com.zendavo.api.services.poisearch.XPoiResult;
import com.zendavo.api.services.poisearch.XPoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * POI search over AMap's PoiSearch. A query with a point searches around it within the query's
 * radius.
 */
class GDPoiSearch implements XPoiSearch, PoiSearch.OnPoiSearchListener {

    /**
     * Built once from the query, and this class offers no way to change it, so a different query
     * needs a new instance.
     */
    private final PoiSearch poiSearch;
    private OnPoiSearchListener listener;

    GDPoiSearch(Context context, Query query) {
        PoiSearch.Query aQuery = new PoiSearch.Query(query.query, query.ctgr, query.city);
        aQuery.setPageSize(query.getSize());
        // AMap counts pages from 1 and takes smaller numbers as the first page.
        aQuery.setPageNum(query.getPageNum());
        aQuery.setCityLimit(query.isLimit());
        poiSearch = new PoiSearch(context, aQuery);
        // Without a point the search is limited only by keyword, category and city; with one, the
        // radius and the distance ordering come from the same query.
        if (query.getLatLng() != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(GD.x2p(query.getLatLng()),
                    query.getRadiusInMeters(), query.isDistanceSort()));
        }
    }

    @Override
    public void searchPOIAsyn() {
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void searchPOIIdAsyn(String poiID) {
        poiSearch.searchPOIIdAsyn(poiID);
    }

    @Override
    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
        // The listener field and AMap's registration change together: clearing the listener also
        // unregisters this object, so AMap stops calling back into an instance that has no one to
        // tell.
        poiSearch.setOnPoiSearchListener(listener == null ? null : this);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (listener == null) {
            return;
        }
        // A null AMap result stays null for the listener, while a result whose POI list is null
        // becomes an empty list; that lets a listener tell no answer from no matches.
        XPoiResult xResult = null;
        if (result != null) {
            final List<XPoiItem> items = new ArrayList<>();
            if (result.getPois() != null) {
                for (PoiItem item : result.getPois()) {
                    items.add(new GDPoiItem(item));
                }
            }
            // The lambda implements XPoiResult over the wrapped list it captures, so AMap's own
            // result object is not kept.
            xResult = () -> items;
        }
        // The raw AMap code goes through GD.code together with this interface's SUCCEED_CODE
        // before it reaches the listener.
        listener.onPoiSearched(xResult, GD.code(rCode, OnPoiSearchListener.SUCCEED_CODE));
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
        // Uses the same null rule as onPoiSearched: a missing item is forwarded as null rather
        // than wrapped.
        if (listener != null) {
            listener.onPoiItemSearched(item == null ? null : new GDPoiItem(item),
                    GD.code(rCode, OnPoiSearchListener.SUCCEED_CODE));
        }
    }
}
