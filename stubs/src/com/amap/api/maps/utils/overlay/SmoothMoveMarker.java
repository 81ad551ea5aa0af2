// Stand-in for com.amap.api.maps.utils.overlay.SmoothMoveMarker of the AMap 3D map SDK: moves one marker along
// a list of points in the given total time (seconds) on the main looper, reporting the distance still to go.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {

    public interface MoveListener {
        void move(double distance);
    }

    private static final long FRAME_MS = 16;
    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;
    private List<LatLng> points = new ArrayList<>();
    private double[] lengths = new double[0];
    private long totalMillis = 10_000;
    private long startTime;
    private Marker marker;
    private BitmapDescriptor descriptor;
    private MoveListener listener;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setPoints(List<LatLng> points) {
        stopMove();
        this.points = new ArrayList<>(points);
        lengths = new double[this.points.size()];
        for (int i = 1; i < lengths.length; i++) {
            lengths[i] = lengths[i - 1] + distance(this.points.get(i - 1), this.points.get(i));
        }
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(this.points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(this.points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        totalMillis = seconds * 1000L;
    }

    public void startSmoothMove() {
        if (marker == null || points.size() < 2) {
            return;
        }
        stopMove();
        startTime = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    public void stopMove() {
        handler.removeCallbacks(frame);
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getPosition() {
        return marker == null ? null : marker.getPosition();
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        stopMove();
        if (marker != null) {
            marker.destroy();
            marker = null;
        }
    }

    private void frame() {
        double total = lengths[lengths.length - 1];
        double done = total * Math.min(1, (SystemClock.uptimeMillis() - startTime) / (double) Math.max(1, totalMillis));
        int i = 1;
        while (i < lengths.length - 1 && lengths[i] < done) {
            i++;
        }
        double part = lengths[i] == lengths[i - 1] ? 1 : (done - lengths[i - 1]) / (lengths[i] - lengths[i - 1]);
        LatLng a = points.get(i - 1), b = points.get(i);
        // Only the position changes here. The SDK's SmoothMoveMarker also turns its marker to face
        // the direction of travel.
        marker.setPosition(new LatLng(a.latitude + (b.latitude - a.latitude) * part,
                a.longitude + (b.longitude - a.longitude) * part));
        if (listener != null) {
            listener.move(total - done);
        }
        if (done < total) {
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    private static double distance(LatLng a, LatLng b) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }
}
