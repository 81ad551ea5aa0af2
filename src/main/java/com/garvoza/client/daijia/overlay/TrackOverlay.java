/*
 * Draws a recorded trip track as a plain green polyline and fits the camera around it, using the
 * base route overlay's hooks with no start or end markers. setPath copies only tracks of more than
 * two points, so the shared points list is either empty or holds at least three entries. Both the
 * line and the bounds skip points whose latitude or longitude is zero or less.
 */
package com.garvoza.client.daijia.overlay;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.garvoza.client.base.pojo.Pathway;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.lbs.overlay.RouteOverlay;
import com.zendavo.api.maps.XCameraUpdateFactory;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XCameraUpdate;
import com.zendavo.api.maps.model.XLatLngBounds;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.maps.model.XPolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TrackOverlay extends RouteOverlay {
    /**
     * Never null; its contents are replaced on each setPath call.
     */
    private List<Pathway.Point> points = new ArrayList<>();
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    public TrackOverlay(@Nullable XMap aMap) {
        super(aMap);
    }

    public TrackOverlay setPath(List<Pathway.Point> trailPath) {
        points.clear();
        // A track of two points or fewer leaves the list empty, so neither a line nor a camera
        // update is produced.
        if (trailPath != null && trailPath.size() > 2) {
            points.addAll(trailPath);
        }
        return this;
    }

    public TrackOverlay setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public TrackOverlay setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public TrackOverlay setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public TrackOverlay setPaddingBottom(int paddingBottom) {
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
        if (points!= null && points.size() > 2) {
            XPolylineOptions polylineOptions = new XPolylineOptions().width(30)
                    .color(Color.parseColor("#6fbe8f"));

            for (Pathway.Point point : points) {
                // Only points with both coordinates above zero are drawn; of three points where
                // one has lat 0, two reach the line.
                if (point.lat > 0 && point.lng > 0) {
                    polylineOptions.add(new LatLng(point.lat, point.lng));
                }
            }
            return polylineOptions;
        }
        return null;
    }

    @Override
    protected XCameraUpdate getZoomCameraUpdate() {
        if (points == null || points.size() <= 2) {
            return null;
        }

        // The bounds are seeded from the first point that is drawn; the loop below skips points
        // whose coordinates are zero or less, as the drawing does.
        Pathway.Point startPoint = points.get(0);
        // If no point passes the check, the first stored point seeds the bounds even though it is
        // not drawn.
        for (Pathway.Point point : points) {
            if (point.lat > 0 && point.lng > 0) {
                startPoint = point;
                break;
            }
        }
        // End equals start, so the bounds begin as a single point and are grown by the loop below.
        Pathway.Point endPoint = startPoint;

        LatLng start = new LatLng(startPoint.lat, startPoint.lng);
        LatLng end = new LatLng(endPoint.lat, endPoint.lng);
        XLatLngBounds latLngBounds = LBS.getMapFactory().createBounds(start, end);

        if (points != null && points.size() > 1) {
            for (Pathway.Point point : points) {
                if (point.lat > 0 && point.lng > 0) {
                    latLngBounds.including(new LatLng(point.lat, point.lng));
                }
            }
        }

        return XCameraUpdateFactory
                .newLatLngBoundsRect(latLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
    }

}
