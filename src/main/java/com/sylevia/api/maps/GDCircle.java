/*
 * Adapts an AMap Circle to the XCircle interface, forwarding each call to the wrapped circle.
 * LatLng values pass through GD.x2g on the way in and GD.g2x on the way out. The wrapped circle
 * may be null from the start, when GDMap.addCircle had no map or options, or it becomes null after
 * remove; in both cases setters do nothing and getters return fixed defaults.
 */
package com.sylevia.api.maps;

import com.amap.api.maps.model.Circle;
import com.sylevia.api.GD;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XCircle;

class GDCircle implements XCircle {

    /**
     * Null means no circle is attached, and every method checks it before use.
     */
    private Circle circle = null;

    GDCircle(Circle circle) {
        this.circle = circle;
    }

    @Override
    public boolean contains(LatLng latLng) {
        if (circle != null) {
            return circle.contains(GD.x2g(latLng));
        }
        return false;
    }

    @Override
    public LatLng getCenter() {
        return circle == null ? null : GD.g2x(circle.getCenter());
    }

    @Override
    public int getFillColor() {
        return circle == null ? 0 : circle.getFillColor();
    }

    @Override
    public String getId() {
        return circle == null ? null : circle.getId();
    }

    @Override
    public double getRadius() {
        return circle == null ? 0 : circle.getRadius();
    }

    @Override
    public int getStrokeColor() {
        return circle == null ? 0 : circle.getStrokeColor();
    }

    @Override
    public float getStrokeWidth() {
        return circle == null ? 0 : circle.getStrokeWidth();
    }

    @Override
    public float getZIndex() {
        // With no circle the z-index reads as -1, unlike the other numeric getters, which return
        // 0.
        return circle == null ? -1 : circle.getZIndex();
    }

    @Override
    public void remove() {
        if (circle != null) {
            circle.remove();
            // Clearing the field makes later calls no-ops and keeps a second remove from reaching
            // the already removed circle.
            circle = null;
        }
    }

    @Override
    public void setCenter(LatLng latLng) {
        if (circle != null) {
            circle.setCenter(GD.x2g(latLng));
        }
    }

    @Override
    public void setFillColor(int color) {
        if (circle != null) {
            circle.setFillColor(color);
        }
    }

    @Override
    public void setRadius(double radius) {
        if (circle != null) {
            circle.setRadius(radius);
        }
    }

    @Override
    public void setStrokeColor(int color) {
        if (circle != null) {
            circle.setStrokeColor(color);
        }
    }

    @Override
    public void setStrokeWidth(float width) {
        if (circle != null) {
            circle.setStrokeWidth(width);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (circle != null) {
            circle.setZIndex(zIndex);
        }
    }
}
