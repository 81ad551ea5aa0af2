/*
 * Handle to a circle overlay on the map: callers read and change its geometry and styling through
 * it, test whether a point lies inside, and take it off the map with remove().
 */
package com.zendavo.api.maps.model;

/**
 * 地图上的圆形覆盖物，由 XMap#addCircle(XCircleOptions) 添加。
 */
public interface XCircle {

    boolean contains(LatLng latLng);

    LatLng getCenter();

    int getFillColor();

    String getId();

    /**
     * 半径，单位：米
     */
    double getRadius();

    int getStrokeColor();

    float getStrokeWidth();

    float getZIndex();

    void remove();

    void setCenter(LatLng latLng);

    void setFillColor(int color);

    void setRadius(double radius);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void setZIndex(float zIndex);
}
