/*
 * Adapter that exposes an AMap driving route as an XDrivePath. The constructor converts the step
 * list once into Step adapters, and each Step converts its own polyline into X LatLng points.
 * Later calls then return the same lists without touching AMap again. Distance, duration and the
 * step text fields are still read from the wrapped AMap objects.
 */
package com.sylevia.api.services;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.sylevia.api.GD;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.services.route.XDrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * An AMap DrivePath seen through XDrivePath; the steps are converted once, here.
 */
class GDDrivePath implements XDrivePath {

    private final DrivePath path;
    /**
     * Left empty when AMap gives no steps, so getSteps never returns null.
     */
    private final List<DriveStep> steps = new ArrayList<>();

    GDDrivePath(DrivePath path) {
        this.path = path;
        if (path.getSteps() != null) {
            for (com.amap.api.services.route.DriveStep step : path.getSteps()) {
                steps.add(new Step(step));
            }
        }
    }

    @Override
    public float getDistance() {
        return path.getDistance();
    }

    @Override
    public long getDuration() {
        return path.getDuration();
    }

    @Override
    public List<DriveStep> getSteps() {
        // Returns the internal list itself, not a copy, so a caller's changes show in later calls.
        return steps;
    }

    private static class Step implements DriveStep {

        private final com.amap.api.services.route.DriveStep step;
        /**
         * Filled through GD.p2x in AMap's point order; empty when the step has no polyline.
         */
        private final List<LatLng> polyline = new ArrayList<>();

        Step(com.amap.api.services.route.DriveStep step) {
            this.step = step;
            if (step.getPolyline() != null) {
                for (LatLonPoint point : step.getPolyline()) {
                    polyline.add(GD.p2x(point));
                }
            }
        }

        @Override
        public String getAction() {
            return step.getAction();
        }

        @Override
        public String getAssistantAction() {
            return step.getAssistantAction();
        }

        @Override
        public String getInstruction() {
            return step.getInstruction();
        }

        @Override
        public String getOrientation() {
            return step.getOrientation();
        }

        @Override
        public float getDistance() {
            return step.getDistance();
        }

        @Override
        public float getDuration() {
            // A step's duration is a float here, while the path's duration is a long.
            return step.getDuration();
        }

        @Override
        public List<LatLng> getPolyline() {
            return polyline;
        }
    }
}
