/*
 * Turns typed or empty input into Site lists by calling the map SDK's POI search and input tips
 * asynchronously and publishing the results from listener callbacks. requestInputTips runs input
 * tips for a non-empty keyword and falls back to poiSearch for an empty one. Both result callbacks
 * turn the view's loading state off, clear and refill one shared sites list, and pass that same
 * list to showSites. The view must be attached before any search, because each path calls mView
 * first.
 */
package com.garvoza.client.address.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.address.contract.ChoiceContract;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.lbs.LBS;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.services.XWSFactory;
import com.zendavo.api.services.help.XInputtips;
import com.zendavo.api.services.help.XInputtipsListener;
import com.zendavo.api.services.help.XTip;
import com.zendavo.api.services.poisearch.XPoiItem;
import com.zendavo.api.services.poisearch.XPoiResult;
import com.zendavo.api.services.poisearch.XPoiSearch;

import java.util.ArrayList;
import java.util.List;

public class ChoicePresenter extends ChoiceContract.SPresenter implements    XPoiSearch.OnPoiSearchListener, XInputtipsListener {
    private static final String TAG_LOG = SitePresenter.class.getSimpleName();

    /**
     * Reused across results: the view is handed this instance, and the next callback clears it.
     */
    private final List<Site> sites = new ArrayList<>();

    private Context context;
    private String myCity;
    /**
     * Last location from preferences, stored as floats and 0 when never saved; it centres the
     * nearby searches.
     */
    private double lat;
    private double lng;
    private XWSFactory xwsFactory;

    public ChoicePresenter(Context context, String myCity) {
        this.context = context;
        this.myCity = myCity;
        xwsFactory = LBS.getWSFactory();
        SharedPreferences preferences = Dao.instance().getPreferences();
        lat = preferences.getFloat("lbs_lat", 0);
        lng = preferences.getFloat("lbs_lng", 0);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void poiSearch(String city, String keyword) {
        mView.showLoading(true);
        XPoiSearch.Query query;
        // Substring test, so a selected city whose name is contained in the current city name
        // counts as local.
        if (myCity.contains(city)) {
            int radius;
            if (TextUtils.isEmpty(keyword)) {
                query = new XPoiSearch.Query("", "", "");
                // An empty keyword lists nearby places within 3 km and a keyword widens that to 20
                // km; both sort by distance.
                radius = 3000;
            } else {
                query = new XPoiSearch.Query("", keyword, "");
                radius = 20000;
            }
            query.setLatLng(new LatLng(lat, lng)).setRadiusInMeters(radius).setDistanceSort(true);
        } else {
            // Other cities get a city-scoped keyword search with no distance limit.
            query = new XPoiSearch.Query(city, keyword, city);
        }
        // Asks for the first page, with at most 30 results.
        query.setSize(30).setLimit(true).setPageNum(0);
        XPoiSearch poiSearch = xwsFactory.createPoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void requestInputTips(String keyword) {
        mView.showLoading(true);
        // Tips are limited to the city the view currently has selected.
        String selectedCity = mView.getSelectedCity();
        if (!TextUtils.isEmpty(keyword)) {
            XInputtips.Query query = new XInputtips.Query(keyword, selectedCity);
            query.setLimit(true);
            XInputtips inputtips = xwsFactory.createInputtips(context, query);
            inputtips.setInputtipsListener(this);
            inputtips.requestInputtipsAsyn();
        } else {
            // An empty keyword, for example after the box is cleared, shows nearby places in the
            // selected city instead of tips.
            poiSearch(selectedCity, null);
        }
    }

    @Override
    public void onPoiItemSearched(XPoiItem xPoiItem, int i) {

    }

    @Override
    public void onPoiSearched(XPoiResult poiResult, int resultCode) {
        mView.showLoading(false);
        // Cleared even on failure, so an error shows an empty list.
        sites.clear();
        // 600 is the POI search success code
        if (resultCode == SUCCEED_CODE && poiResult != null) {
            List<XPoiItem> pois = poiResult.getPois();
            for (XPoiItem item : pois) {
                Site site = new Site();
                site.name = item.getTitle();
                site.address = item.getSnippet();
                site.lat = item.getLatLonPoint().latitude;
                site.lng = item.getLatLonPoint().longitude;
                sites.add(site);
            }
        } else {
            Log.e(TAG_LOG, "poiSearch error code = " + resultCode);
        }
        mView.showSites(sites);
    }

    @Override
    public void onGetInputtips(List<XTip> tips, int resultCode) {
        mView.showLoading(false);
        sites.clear();
        // 666 is the input tips success code
        if (resultCode == SUCCEED) {
            if (tips != null) {
                for (XTip tip : tips) {
                    // Drops tips that have no address or a latitude of exactly 0, since they
                    // cannot be placed.
                    if (tip != null && !TextUtils.isEmpty(tip.getAddress()) && tip.getLatitude() != 0) {
                        Site site = new Site();
                        site.name = tip.getName();
                        site.address = tip.getAddress();
                        site.lat = tip.getLatitude();
                        site.lng = tip.getLongitude();
                        sites.add(site);
                    }
                }
            }
        }
        mView.showSites(sites);
    }

}
