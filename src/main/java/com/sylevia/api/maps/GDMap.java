/*
 * Adapts an AMap to the XMap interface. Overlay additions, camera animation, map type, my-location
 * and screenshots are forwarded to the AMap, with options passed through GD methods and the
 * returned AMap overlays wrapped in GDPolyline, GDCircle or GDMarker. The class also registers
 * itself as AMap's camera change listener and relays each event, after GD.convertCamera, to the
 * XMap listener stored in its field. The AMap may be null; the forwarding methods check for that
 * and then do nothing, and the add methods return wrappers around null.
 */
package com.sylevia.api.maps;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.sylevia.api.GD;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.XMapOptions;
import com.zendavo.api.maps.model.XCameraUpdate;
import com.zendavo.api.maps.model.XCircle;
import com.zendavo.api.maps.model.XCircleOptions;
import com.zendavo.api.maps.model.XLatLngBounds;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.maps.model.XMyLocationStyle;
import com.zendavo.api.maps.model.XPolygon;
import com.zendavo.api.maps.model.XPolygonOptions;
import com.zendavo.api.maps.model.XPolyline;
import com.zendavo.api.maps.model.XPolylineOptions;

class GDMap implements XMap, AMap.OnCameraChangeListener{

    /**
     * Can be null, as GDMapSupportFragment passes null while its map is not ready.
     */
    private final AMap aMap;
    private XMap.OnMapScreenShotListener onMapScreenShotListener;
    /**
     * Set by setOnCameraChangeListener and read in onCameraChange and onCameraChangeFinish; while
     * it is null, camera events are dropped.
     */
    private XMap.OnCameraChangeListener cameraChangeListener;

    GDMap(AMap aMap) {
        this.aMap = aMap;
        // The two UI settings are turned on once, at construction, and only when both the map and
        // its UiSettings are available.
        if (aMap != null && aMap.getUiSettings() != null) {
            aMap.getUiSettings().setGestureScaleByMapCenter(true);
            aMap.getUiSettings().setZoomInByScreenCenter(true);
        }
    }


    @Override
    public void getMapScreenShot(final XMap.OnMapScreenShotListener onMapScreenShotListener) {
        if (aMap != null && onMapScreenShotListener != null) {
            // The newest listener is kept in the field, while each result goes to the listener of
            // its own request, even when a second request is made before the first returns.
            this.onMapScreenShotListener = onMapScreenShotListener;
            // The bitmap reaches the caller only through the two-argument callback, and its status
            // code is not passed on; the one-argument callback does nothing.
            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {

                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                    onMapScreenShotListener.onMapScreenShot(bitmap);
                }
            });
        }
    }

    @Override
    public void setOnCameraChangeListener(XMap.OnCameraChangeListener cameraChangeListener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method. This wrapper itself is registered with AMap, not the caller's listener.
        if (cameraChangeListener != null && aMap != null) {
            this.cameraChangeListener = cameraChangeListener;
            aMap.setOnCameraChangeListener(this);
        }
    }

    @Override
    public void setMapType(int mapType) {
        if (aMap != null) {
            aMap.setMapType(mapType);
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (aMap != null) {
            aMap.setMyLocationEnabled(enabled);
        }

    }

    @Override
    public void animateCamera(XCameraUpdate xCameraUpdate) {
        // The update is converted first; a null result, or no map, makes the call do nothing.
        CameraUpdate update = GD.convertUpdate(xCameraUpdate);
        if (update == null || aMap == null) {
            return;
        }
        aMap.animateCamera(update);
    }

    @Override
    public XPolyline addPolyline(XPolylineOptions xPolylineOptions) {
        // With no map or with null options no polyline is added, yet a GDPolyline around null is
        // still returned, so callers never get null here.
        Polyline line = aMap != null
                && xPolylineOptions != null
                ? aMap.addPolyline(GD.convertLine(xPolylineOptions)) : null;
        return new GDPolyline(line);
    }

    @Override
    public XPolygon addPolygon(XPolygonOptions xPolygonOptions) {
        return null;
    }

    @Override
    public XCircle addCircle(XCircleOptions xCircleOptions) {
        // Follows the same pattern as addPolyline: a GDCircle is always returned, holding null
        // when nothing was added.
        Circle circle = aMap != null && xCircleOptions != null ? aMap.addCircle(GD.convertCircleOptions(xCircleOptions)) : null;
        return new GDCircle(circle);
    }

    @Override
    public XMarker addMarker(XMarkerOptions xMarkerOptions) {
        // Options go through GD.convertMarkOptions. A GDMarker is always returned, wrapping null
        // when no marker was added.
        Marker marker = aMap != null && xMarkerOptions != null ? aMap.addMarker(GD.convertMarkOptions(xMarkerOptions)) : null;
        return new GDMarker(marker);
    }

    @Override
    public void setUiSettings(XMapOptions options) {
    }

    @Override
    public void setMyLocationStyle(XMyLocationStyle myLocationStyle) {
    }

    @Override
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    @Override
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    @Override
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    @Override
    public void setOnMapTouchListener(OnMapTouchListener listener) {
    }

    @Override
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    }

    @Override
    public void animateCamera(XCameraUpdate xCameraUpdate, XMap.CancelableCallback xCancelableCallback) {
    }

    @Override
    public void animateCamera(XCameraUpdate xCameraUpdate, long duration, XMap.CancelableCallback xCancelableCallback) {
    }

    @Override
    public void stopAnimation() {
    }

    @Override
    public void clear() {
    }

    @Override
    public float getScalePerPixel() {
        return 0;
    }

    @Override
    public void resetMinMaxZoomPreference() {
    }

    @Override
    public void setMinZoomLevel(float zoomLevel) {
    }

    @Override
    public void moveCamera(XCameraUpdate xCameraUpdate) {
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
    }

    @Override
    public void showIndoorMap(boolean isShow) {
    }

    @Override
    public void setMapTextZIndex(int zIndex) {
    }

    @Override
    public void showBuildings(boolean isShow) {
    }

    @Override
    public void showMapText(boolean isShow) {
    }

    @Override
    public void setMaxZoomLevel(float zoomLevel) {
    }

    @Override
    public void setMapStatusLimits(XLatLngBounds xLatLngBounds) {
    }

    @Override
    public Object getInstance() {
        // Gives callers the underlying AMap, or null when this wrapper was built without one.
        return aMap;
    }

    /**
     * AMap calls this once the wrapper is registered; the null checks drop events that arrive
     * without a position or before a listener is set.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraPosition != null && cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(GD.convertCamera(cameraPosition));
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition != null && cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(GD.convertCamera(cameraPosition));
        }
    }
}
