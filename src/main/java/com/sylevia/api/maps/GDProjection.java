/*
 * Implements the XProjection interface with no fields. Each of its four methods returns null
 * without reading any map state, so callers get null for screen points, coordinates, the visible
 * region and map bounds.
 */
package com.sylevia.api.maps;

import android.graphics.Point;

import com.zendavo.api.maps.XProjection;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XLatLngBounds;
import com.zendavo.api.maps.model.XVisibleRegion;

class GDProjection implements XProjection{
    @Override
    public LatLng fromScreenLocation(Point point) {
        return null;
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        return null;
    }

    @Override
    public XVisibleRegion getVisibleRegion() {
        return null;
    }

    @Override
    public XLatLngBounds getMapBounds(LatLng center, float zoomLevel) {
        return null;
    }
}
