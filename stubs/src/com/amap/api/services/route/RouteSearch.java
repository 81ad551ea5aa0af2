// Stand-in for com.amap.api.services.route.RouteSearch of the AMap search SDK (which asks the vendor's web
// service): plans a drive as on a street grid, from each point first east or west along its latitude, then north
// or south to the next point, at an average 30 km/h; the answer comes on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    /**
     * Declares only the drive callback; the SDK's listener also has onBusRouteSearched,
     * onWalkRouteSearched and onRideRouteSearched, which an implementer must provide there.
     */
    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResult result, int rCode);
    }

    public static final int DRIVING_SINGLE_DEFAULT = 0;

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        /** mode, avoidPolygons and avoidRoad do not change the stand-in's routes. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedByPoints;
        }
    }

    private static final double METRES_PER_SECOND = 30 / 3.6;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Only asynchronous driving is planned here, with no bus, walk or ride search and no blocking
     * calculateDriveRoute as the SDK class has.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
                listener.onDriveRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            List<LatLonPoint> stops = new ArrayList<>();
            stops.add(query.fromAndTo.from);
            if (query.passedBy != null) {
                stops.addAll(query.passedBy);
            }
            stops.add(query.fromAndTo.to);
            List<LatLonPoint> corners = new ArrayList<>();
            corners.add(stops.get(0));
            for (int i = 1; i < stops.size(); i++) {
                LatLonPoint a = stops.get(i - 1), b = stops.get(i);
                corners.add(new LatLonPoint(a.getLatitude(), b.getLongitude()));
                corners.add(b);
            }
            List<DriveStep> steps = new ArrayList<>();
            float total = 0;
            double[] heading = null;
            for (int i = 1; i < corners.size(); i++) {
                LatLonPoint a = corners.get(i - 1), b = corners.get(i);
                float metres = distance(a, b);
                if (metres == 0) {
                    continue;
                }
                double[] h = {b.getLongitude() - a.getLongitude(), b.getLatitude() - a.getLatitude()};
                String action = heading == null ? "" : turn(heading, h);
                String orientation = h[0] > 0 ? "东" : h[0] < 0 ? "西" : h[1] > 0 ? "北" : "南";
                steps.add(new DriveStep(action, orientation, action + "向" + orientation + "行驶" + Math.round(metres) + "米",
                        metres, (float) (metres / METRES_PER_SECOND), Arrays.asList(a, b)));
                total += metres;
                heading = h;
            }
            DrivePath path = new DrivePath(total, Math.round(total / METRES_PER_SECOND), steps);
            listener.onDriveRouteSearched(new DriveRouteResult(Collections.singletonList(path)), AMapException.CODE_AMAP_SUCCESS);
        });
    }

    /** Left, right, straight on or back, from the heading (east, north) of one stretch to the next. */
    private static String turn(double[] from, double[] to) {
        double cross = from[0] * to[1] - from[1] * to[0];
        return cross > 0 ? "左转" : cross < 0 ? "右转" : from[0] * to[0] + from[1] * to[1] < 0 ? "掉头" : "直行";
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }
}
