/*
 * Runs drive-route searches for the XRouteSearch interface through AMap's RouteSearch.
 * calculateDriveRouteAsyn turns the query's start, end and optional waypoints into an AMap
 * DriveRouteQuery. AMap answers through onDriveRouteSearched on this object, which wraps each
 * DrivePath in a GDDrivePath and hands the list to the listener from setOnDriveSearchListener. The
 * listener is the only mutable state, and it must be set before a search for that search's answer
 * to be delivered.
 */
package com.sylevia.api.services;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.sylevia.api.GD;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.services.route.XDrivePath;
import com.zendavo.api.services.route.XDriveRouteResult;
import com.zendavo.api.services.route.XRouteSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Drive routes over AMap's RouteSearch, with AMap's default strategy and the query's waypoints.
 */
class GDRouteSearch implements XRouteSearch, RouteSearch.OnRouteSearchListener {

    /**
     * There is one AMap client per instance; every query reuses it, and the listener registered on
     * it serves all of them.
     */
    private final RouteSearch routeSearch;
    private OnDriveSearchListener listener;

    GDRouteSearch(Context context) {
        routeSearch = new RouteSearch(context);
    }

    @Override
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        // Null waypoints stay null for AMap, an empty list stays empty, and each point is
        // converted in the order the query lists it.
        List<LatLonPoint> passedBy = null;
        if (query.getPassedByPoints() != null) {
            passedBy = new ArrayList<>();
            for (LatLng latLng : query.getPassedByPoints()) {
                passedBy.add(GD.x2p(latLng));
            }
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(GD.x2p(query.getFrom()), GD.x2p(query.getTo()));
        // DRIVING_SINGLE_DEFAULT selects AMap's default driving strategy; the last two arguments
        // give no avoid polygons and an empty avoid road.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo,
                RouteSearch.DRIVING_SINGLE_DEFAULT, passedBy, null, ""));
    }

    @Override
    public void setOnDriveSearchListener(OnDriveSearchListener listener) {
        this.listener = listener;
        // As in the POI search, clearing the listener also unregisters this object from AMap.
        routeSearch.setRouteSearchListener(listener == null ? null : this);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (listener == null) {
            return;
        }
        // A null AMap result stays null, while a null path list becomes an empty list, so a
        // listener can tell no answer from no routes.
        XDriveRouteResult xResult = null;
        if (result != null) {
            final List<XDrivePath> paths = new ArrayList<>();
            if (result.getPaths() != null) {
                for (DrivePath path : result.getPaths()) {
                    paths.add(new GDDrivePath(path));
                }
            }
            xResult = () -> paths;
        }
        listener.onDriveRouteSearched(xResult, GD.code(rCode, OnDriveSearchListener.SUCCEED_CODE));
    }
}
