// Stand-in for com.amap.api.maps.CameraUpdateFactory of the AMap 3D map SDK.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((map, now) -> at(now, now.target, zoom));
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate((map, now) -> at(now, now.target, now.zoom + amount));
    }

    /** Zooms keeping the point under the focus pixel where it is. */
    public static CameraUpdate zoomBy(float amount, Point focus) {
        return new CameraUpdate((map, now) -> {
            LatLng under = map.getProjection().fromScreenLocation(focus);
            float zoom = clamp(now.zoom + amount);
            double[] w = Projection.world(under, zoom);
            return at(now, Projection.latLng(w[0] - (focus.x - map.width() / 2.0),
                    w[1] - (focus.y - map.height() / 2.0), zoom), zoom);
        });
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((map, now) -> {
            double[] w = Projection.world(now.target, now.zoom);
            return at(now, Projection.latLng(w[0] + xPixel, w[1] + yPixel, now.zoom), now.zoom);
        });
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((map, now) -> at(position, position.target, position.zoom));
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((map, now) -> at(now, latLng, now.zoom));
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return newLatLng(latLng);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((map, now) -> at(now, latLng, zoom));
    }

    public static CameraUpdate changeBearing(float bearing) {
        return new CameraUpdate((map, now) -> new CameraPosition(now.target, now.zoom, now.tilt, bearing));
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate((map, now) -> new CameraPosition(now.target, now.zoom, tilt, now.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((map, now) -> fit(now, bounds, map.width(), map.height(), padding, padding, padding, padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((map, now) -> fit(now, bounds, width, height, padding, padding, padding, padding));
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight,
                                                   int paddingTop, int paddingBottom) {
        return new CameraUpdate((map, now) -> fit(now, bounds, map.width(), map.height(),
                paddingLeft, paddingRight, paddingTop, paddingBottom));
    }

    /** The largest zoom showing the bounds inside the padded view, centred in the padded part. */
    private static CameraPosition fit(CameraPosition now, LatLngBounds bounds, int width, int height,
                                      int left, int right, int top, int bottom) {
        double[] sw = Projection.world(bounds.southwest, 0);
        double[] ne = Projection.world(bounds.northeast, 0);
        double spanX = ne[0] - sw[0], spanY = sw[1] - ne[1];
        int w = width - left - right, h = height - top - bottom;
        float zoom = w <= 0 || h <= 0 ? now.zoom : clamp((float) Math.min(
                Math.log(w / Math.max(spanX, 1e-9)), Math.log(h / Math.max(spanY, 1e-9))) / (float) Math.log(2));
        double scale = Math.pow(2, zoom);
        double cx = (sw[0] + ne[0]) / 2 * scale - (left - right) / 2.0;
        double cy = (sw[1] + ne[1]) / 2 * scale - (top - bottom) / 2.0;
        return at(now, Projection.latLng(cx, cy, zoom), zoom);
    }

    private static CameraPosition at(CameraPosition now, LatLng target, float zoom) {
        return new CameraPosition(target, clamp(zoom), now.tilt, now.bearing);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
