// Stand-in for com.amap.api.maps.model.Circle of the AMap 3D map SDK: a circle kept in its map's list.
package com.amap.api.maps.model;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class Circle {
    private static final AtomicInteger ids = new AtomicInteger();
    private final String id = "Circle" + ids.incrementAndGet();
    private final CircleOptions options;
    private final List<Circle> owner;

    /** Made by AMap.addCircle; owner is the map's list of circles. */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.options = options;
        this.owner = owner;
        owner.add(this);
    }

    public boolean contains(LatLng p) {
        return p != null && options.center != null && LatLng.distance(options.center, p) <= options.radius;
    }

    public String getId() {
        return id;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public void setCenter(LatLng center) {
        options.center = center;
    }

    public double getRadius() {
        return options.radius;
    }

    public void setRadius(double radius) {
        options.radius = radius;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public void setFillColor(int color) {
        options.fillColor = color;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public void setStrokeColor(int color) {
        options.strokeColor = color;
    }

    public float getStrokeWidth() {
        return options.strokeWidth;
    }

    public void setStrokeWidth(float width) {
        options.strokeWidth = width;
    }

    public float getZIndex() {
        return options.zIndex;
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public void remove() {
        owner.remove(this);
    }
}
