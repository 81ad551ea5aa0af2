// Stand-in for com.amap.api.services.route.DrivePath of the AMap search SDK.
package com.amap.api.services.route;

import java.util.List;

/**
 * Carries no tolls or strategy, unlike the SDK's DrivePath.
 */
public class DrivePath {
    private final float distance;
    private final long duration;
    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
