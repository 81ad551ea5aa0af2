/*
 * Hands out the AMap-backed implementations of the search interfaces. It keeps no state, and each
 * create method returns a new service built on the given context, so every caller owns and
 * configures its own instance.
 */
package com.sylevia.api.services;

import android.content.Context;

import com.zendavo.api.services.XWSFactory;
import com.zendavo.api.services.geocoder.XGeocodeSearch;
import com.zendavo.api.services.help.XInputtips;
import com.zendavo.api.services.poisearch.XPoiSearch;
import com.zendavo.api.services.route.XRouteSearch;

/**
 * Entry point for the AMap search services; each call builds a new service bound to the context.
 */
public class GDWSFactory implements XWSFactory {

    /**
     * Returns a new factory on each call; the private constructor makes this the only way to
     * obtain one.
     */
    public static XWSFactory create() {
        return new GDWSFactory();
    }

    private GDWSFactory() {
    }

    @Override
    public XGeocodeSearch createGeocodeSearch(Context context) {
        return new GDGeocodeSearch(context);
    }

    @Override
    public XPoiSearch createPoiSearch(Context context, XPoiSearch.Query query) {
        return new GDPoiSearch(context, query);
    }

    @Override
    public XInputtips createInputtips(Context context, XInputtips.Query query) {
        return new GDInputtips(context, query);
    }

    @Override
    public XRouteSearch createRouteSearch(Context context) {
        return new GDRouteSearch(context);
    }
}
