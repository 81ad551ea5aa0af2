// Stand-in for com.amap.api.maps.Projection of the AMap 3D map SDK: Web Mercator pixels of the map view at the
// current camera (256-pixel tiles; bearing and tilt are not drawn).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point p) {
        double[] c = world(map.camera.target, map.camera.zoom);
        return latLng(c[0] + p.x - map.width() / 2.0, c[1] + p.y - map.height() / 2.0, map.camera.zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        double[] c = world(map.camera.target, map.camera.zoom);
        double[] w = world(latLng, map.camera.zoom);
        return new Point((int) Math.round(w[0] - c[0] + map.width() / 2.0), (int) Math.round(w[1] - c[1] + map.height() / 2.0));
    }

    /** World pixel coordinates of a point at a zoom level. */
    static double[] world(LatLng p, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(p.latitude));
        return new double[]{(p.longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    static LatLng latLng(double x, double y, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double n = Math.PI - 2 * Math.PI * y / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
    }
}
