/*
 * A `RouteOverlay` for one driving route. Chainable setters store the start point, end point, an
 * `XDrivePath` and four padding values, and the overridden hooks turn them into what
 * `RouteOverlay` draws. Start and end become markers using the library's start and end icons. The
 * path's steps are flattened, in order, into one textured polyline. The camera update fits start,
 * end and every path point inside the padded view. Each hook returns null when its inputs are
 * missing, and `RouteOverlay` then skips that item. The setters only store values, so they take
 * effect at the next `addToMap` or `zoomToSpan`.
 */
package com.garvoza.client.lib.lbs.overlay;

import android.support.annotation.NonNull;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.lbs.LBS;
import com.zendavo.api.maps.XCameraUpdateFactory;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XBitmapDescriptorFactory;
import com.zendavo.api.maps.model.XCameraUpdate;
import com.zendavo.api.maps.model.XLatLngBounds;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.maps.model.XPolylineOptions;
import com.zendavo.api.services.route.XDrivePath;

import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {
    private XDrivePath path;
    private LatLng start;
    private LatLng end;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * Unlike the base class, this constructor requires a non-null map.
     */
    public DrivingRouteOverlay(@NonNull XMap xMap) {
        super(xMap);
    }

    public DrivingRouteOverlay setStart(LatLng start) {
        this.start = start;
        return this;
    }

    public DrivingRouteOverlay setEnd(LatLng end) {
        this.end = end;
        return this;
    }

    public DrivingRouteOverlay setPath(XDrivePath path) {
        this.path = path;
        return this;
    }

    public DrivingRouteOverlay setPaddingLeft(int padding) {
        this.paddingLeft = padding;
        return this;
    }

    public DrivingRouteOverlay setPaddingRight(int padding) {
        this.paddingRight = padding;
        return this;
    }

    public DrivingRouteOverlay setPaddingTop(int padding) {
        this.paddingTop = padding;
        return this;
    }

    public DrivingRouteOverlay setPaddingBottom(int padding) {
        this.paddingBottom = padding;
        return this;
    }

    @Override
    protected XMarkerOptions getStartMarkerOptions() {
        if (this.start != null) {
            XBitmapDescriptorFactory bitmapDescriptorFactory = LBS.getBitmapDescriptorFactory();
            // An anchor of (0.5, 1) places the icon's bottom centre on the point.
            return new XMarkerOptions().setPosition(this.start)
                    .anchor(0.5F, 1)
                    .icon(bitmapDescriptorFactory.fromResource(R.mipmap.lib_start));
        }
        return null;
    }

    @Override
    protected XMarkerOptions getEndMarkerOptions() {
        if (this.end != null) {
            XBitmapDescriptorFactory bitmapDescriptorFactory = LBS.getBitmapDescriptorFactory();
            return new XMarkerOptions().setPosition(this.end)
                    .anchor(0.5F, 1)
                    .icon(bitmapDescriptorFactory.fromResource(R.mipmap.lib_end));
        }
        return null;
    }

    @Override
    protected XCameraUpdate getZoomCameraUpdate() {
        if (this.start != null && this.end != null) {
            // The bounds start as the box around start and end, and each path point is then passed
            // to `including`. Without a path, the camera fits only the two endpoints.
            XLatLngBounds bounds = LBS.getMapFactory().createBounds(this.start, this.end);
            if (this.path != null) {
                List<XDrivePath.DriveStep> steps = this.path.getSteps();
                //把路线上的所有点加入范围
                for (XDrivePath.DriveStep step : steps) {
                    List<LatLng> stepPolyline = step.getPolyline();
                    for (LatLng latLng : stepPolyline) {
                        bounds.including(latLng);
                    }
                }
            }
            // The padding arguments are passed in the order left, right, top, bottom.
            return XCameraUpdateFactory.newLatLngBoundsRect(bounds, this.paddingLeft, this.paddingRight, this.paddingTop, this.paddingBottom);
        }
        return null;
    }

    @Override
    protected XPolylineOptions getPolylineOptions() {
        if (this.path != null) {
            XBitmapDescriptorFactory bitmapDescriptorFactory = LBS.getBitmapDescriptorFactory();
            // The line is drawn with a width of 35 and the library's line texture instead of a
            // plain colour.
            XPolylineOptions options = new XPolylineOptions().width(35)
                    .setCustomTexture(bitmapDescriptorFactory.fromResource(R.mipmap.lib_line));
            List<XDrivePath.DriveStep> steps = this.path.getSteps();
            //把路线上的所有点加入折线
            for (XDrivePath.DriveStep step : steps) {
                List<LatLng> stepPolyline = step.getPolyline();
                for (LatLng latLng : stepPolyline) {
                    options.add(latLng);
                }
            }
            return options;
        }
        return null;
    }
}
