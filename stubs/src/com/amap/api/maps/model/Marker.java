// Stand-in for com.amap.api.maps.model.Marker of the AMap 3D map SDK: a marker kept in its map's list.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;

import java.util.List;

public final class Marker {
    private MarkerOptions options;
    private final List<Marker> owner;
    private final Projection projection;
    private boolean clickable = true;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker; owner is the map's list of markers. */
    public Marker(MarkerOptions options, List<Marker> owner, Projection projection) {
        this.options = options;
        this.owner = owner;
        this.projection = projection;
        owner.add(this);
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    /** Puts the marker under the given screen pixel of the map view. */
    public void setPositionByPixels(int x, int y) {
        // The pixel becomes a LatLng once, so the marker then moves with the map. In the SDK, a
        // marker placed by pixels stays at that screen point.
        options.position = projection.fromScreenLocation(new Point(x, y));
    }

    public String getTitle() {
        return options.title;
    }

    public void setTitle(String title) {
        options.title = title;
    }

    public float getRotateAngle() {
        return options.rotateAngle;
    }

    public void setRotateAngle(float angle) {
        options.rotateAngle = angle;
    }

    public float getZIndex() {
        return options.zIndex;
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public void setAlpha(float alpha) {
        options.alpha = alpha;
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setDraggable(boolean draggable) {
        options.draggable = draggable;
    }

    public void setPeriod(int period) {
        options.period(period);
    }

    public void setInfoWindowEnable(boolean enable) {
        options.infoWindowEnable = enable;
        infoWindowShown &= enable;
    }

    public void showInfoWindow() {
        // This sets only a flag and draws no info window, unlike the SDK.
        infoWindowShown = options.infoWindowEnable && options.visible;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void setMarkerOptions(MarkerOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public void remove() {
        owner.remove(this);
    }

    public void destroy() {
        remove();
        options.icon = null;
        options.icons = null;
    }
}
