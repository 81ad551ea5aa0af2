/*
 * Plain holder for one camera change. Every field is public, mutable and unchecked, so whoever
 * builds it must set nowType together with the fields that type reads.
 */
package com.zendavo.api.maps.model;

import android.graphics.Point;

/**
 * 描述地图镜头的一次变化，由 {@link com.zendavo.api.maps.XCameraUpdateFactory} 创建。
 * nowType 决定哪些字段有效，其余字段保持默认值。
 */
public class XCameraUpdate {

    public enum Type {
        zoomIn, zoomOut, scrollBy, zoomTo, zoomBy, newCameraPosition, newLatLng, newLatLngZoom,
        newLatLngBounds, changeLatLng, changeBearing, changeTilt, newLatLngBoundsRect
    }

    /**
     * Null until it is set; fields the chosen type does not use keep Java's defaults of 0 or null.
     */
    public Type nowType;

    public float xPixel, yPixel, zoom, amount, bearing, tilt;

    public Point focus;

    public XCameraPosition cameraPosition;

    public LatLng latLng;

    public XLatLngBounds bounds;

    public int padding, width, height, paddingLeft, paddingRight, paddingTop, paddingBottom;
}
