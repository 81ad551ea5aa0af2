/*
 * Draws a planned driving route from a drive path through the base route overlay's hooks. It adds
 * no start or end markers, one textured polyline built from every step's points, and a camera
 * update that fits all those points. The path and paddings come from chained setters and are read
 * only when the hooks run. A null path yields no line and no camera update.
 */
package com.garvoza.client.daijia.overlay;

import android.support.annotation.NonNull;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.lbs.overlay.RouteOverlay;
import com.zendavo.api.maps.XCameraUpdateFactory;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XBitmapDescriptorFactory;
import com.zendavo.api.maps.model.XCameraUpdate;
import com.zendavo.api.maps.model.XLatLngBounds;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.maps.model.XPolylineOptions;
import com.zendavo.api.services.route.XDrivePath;

import java.util.ArrayList;
import java.util.List;

public class RunLineOverlay extends RouteOverlay {
    private XDrivePath path;

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    public RunLineOverlay(@NonNull XMap aMap) {
        super(aMap);
    }

    public RunLineOverlay setPath(XDrivePath path) {
        this.path = path;
        return this;
    }

    public RunLineOverlay setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public RunLineOverlay setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public RunLineOverlay setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public RunLineOverlay setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    @Override
    protected XMarkerOptions getStartMarkerOptions() {
        return null;
    }

    @Override
    protected XMarkerOptions getEndMarkerOptions() {
        return null;
    }

    @Override
    protected XPolylineOptions getPolylineOptions() {
        if (path != null) {
            XBitmapDescriptorFactory factory = LBS.getBitmapDescriptorFactory();
            XPolylineOptions options = new XPolylineOptions()
                    .width(35)
                    .setCustomTexture(factory.fromResource(R.mipmap.lib_line));
            for (XDrivePath.DriveStep step : path.getSteps()) {
                for (LatLng point : step.getPolyline()) {
                    options.add(point);
                }
            }

            return options;
        }
        return null;
    }

    @Override
    protected XCameraUpdate getZoomCameraUpdate() {
        // Steps with a null or empty polyline are skipped here, and fewer than two points in total
        // yield no camera update.
        List<LatLng> points = new ArrayList<>();
        if (path != null) {
            for (XDrivePath.DriveStep step : path.getSteps()) {
                List<LatLng> latLngs = step.getPolyline();
                if (latLngs != null && !latLngs.isEmpty()) {
                    points.addAll(latLngs);
                }
            }
        }
        if (points.size() < 2) {
            return null;
        }
        // Bounds are seeded from the first two points and grow to include every point; three
        // points seed from points 0 and 1 and then extend to point 2.
        XLatLngBounds latLngBounds = LBS.getMapFactory().createBounds(points.get(0), points.get(1));
        for (LatLng point : points) {
            latLngBounds.including(point);
        }

        // The fitted route is kept clear of the screen edges by the padding amounts, passed as
        // left, right, top and bottom.
        return XCameraUpdateFactory
                .newLatLngBoundsRect(latLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
    }
}
