/*
 * Declares one factory method per search service, each taking an Android Context. The POI and
 * input-tip creators also take the query the service will run, while geocode and route search are
 * created from the Context alone.
 */
package com.zendavo.api.services;

import android.content.Context;

import com.zendavo.api.services.geocoder.XGeocodeSearch;
import com.zendavo.api.services.help.XInputtips;
import com.zendavo.api.services.poisearch.XPoiSearch;
import com.zendavo.api.services.route.XRouteSearch;

/**
 * 服务类工厂接口
 */
public interface XWSFactory {

    XGeocodeSearch createGeocodeSearch(Context context);
    XPoiSearch createPoiSearch(Context context, XPoiSearch.Query query);
    XInputtips createInputtips(Context context, XInputtips.Query query);
    XRouteSearch createRouteSearch(Context context);
}
