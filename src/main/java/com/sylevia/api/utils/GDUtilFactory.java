/*
 * Builds AMap-backed smooth move markers for callers that use the XUtilFactory interface.
 */
package com.sylevia.api.utils;

import android.support.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.utils.XSmoothMoveMarker;
import com.zendavo.api.utils.XUtilFactory;

public class GDUtilFactory implements XUtilFactory {

    public static GDUtilFactory create() {
        return new GDUtilFactory();
    }

    @Override
    public XSmoothMoveMarker createMoveMarker(@NonNull XMap map) {
        // The map's instance is cast to AMap, so an XMap wrapping anything else throws
        // ClassCastException here.
        return new GDMoveMarker((AMap) map.getInstance());
    }
}
