// Stand-in for com.amap.api.services.route.DriveStep of the AMap search SDK: one straight stretch of a route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Has no road name, tolls or traffic data; the SDK's DriveStep also gives getRoad and getTolls.
 */
public class DriveStep {
    private final String action, orientation, instruction;
    private final float distance, duration;
    private final List<LatLonPoint> polyline;

    DriveStep(String action, String orientation, String instruction, float distance, float duration,
              List<LatLonPoint> polyline) {
        this.action = action;
        this.orientation = orientation;
        this.instruction = instruction;
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public String getAction() {
        return action;
    }

    /** The stand-in's routes have no lane or exit hints. */
    public String getAssistantAction() {
        return "";
    }

    public String getInstruction() {
        return instruction;
    }

    public String getOrientation() {
        return orientation;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
