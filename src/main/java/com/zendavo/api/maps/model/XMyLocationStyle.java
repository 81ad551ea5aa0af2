/*
 * Chainable, mutable style settings for the location marker, covering the icon, a location type
 * code, stroke and fill settings, and an anchor. XMap.setMyLocationStyle accepts an instance.
 */
package com.zendavo.api.maps.model;

/**
 * 用于在地图上展示自定义定位蓝点
 */
public class XMyLocationStyle{

    public int getMyLocationType() {
        return myLocationType;
    }
    public XMyLocationStyle setMyLocationType(int myLocationType) {
        this.myLocationType = myLocationType;
        return this;
    }

    public XBitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
    public XMyLocationStyle setMyLocationIcon(XBitmapDescriptor myLocationIcon) {
        this.myLocationIcon = myLocationIcon;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
    public XMyLocationStyle setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
    public XMyLocationStyle setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
    public XMyLocationStyle setRadiusFillColor(int radiusFillColor) {
        this.radiusFillColor = radiusFillColor;
        return this;
    }

    /**
     * Package-private, unlike the other setters, and this class has no getter for anchorU or
     * anchorV.
     */
    XMyLocationStyle anchor(float u,float v){
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    private XBitmapDescriptor myLocationIcon;

    private int strokeColor;

    private float strokeWidth;

    private int radiusFillColor;
    /**
     * myLocationType is a plain int with no constants defined here, and it is 0 until set.
     */
    private int myLocationType;
    /**
     * Both anchor values are 0 until anchor is called.
     */
    private float anchorU,anchorV;
}
