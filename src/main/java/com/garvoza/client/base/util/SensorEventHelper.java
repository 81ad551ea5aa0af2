/*
 * Reads the orientation sensor through a listener that the owner registers and unregisters. Each
 * event is throttled, shifted by the display rotation and folded to at most 180 degrees. If it is
 * far enough from the last applied angle, it turns whichever marker setCurrentMarker last gave.
 * The marker may be set before or after registering.
 */
package com.garvoza.client.base.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowManager;

import com.zendavo.api.maps.model.XMarker;

/**
 * Turns the location marker with the phone: the orientation sensor's azimuth, corrected for the
 * screen rotation, sets the marker's rotation at most every 100 ms and only when it changed by
 * 3 degrees or more. A device without the sensor leaves the marker as it is.
 */
public class SensorEventHelper implements SensorEventListener {

    private static final long INTERVAL_MS = 100;
    private static final float MIN_CHANGE = 3f;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final WindowManager windowManager;
    private XMarker marker;
    private long lastTime;
    private float angle;

    public SensorEventHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null on a device without an orientation sensor; registerSensorListener then registers
        // nothing.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void registerSensorListener() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        sensorManager.unregisterListener(this);
    }

    public void setCurrentMarker(XMarker marker) {
        this.marker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.uptimeMillis();
        // lastTime is set only when a turn is applied, so the 100 ms gap counts from the last
        // turn; the first event passes because lastTime starts at 0.
        if (now - lastTime < INTERVAL_MS) return;
        // Example: a reading of 300 with no screen rotation becomes 300, is folded to -60, and the
        // marker is set to 360 - (-60) = 420.
        float x = (event.values[0] + screenRotation()) % 360;
        if (x > 180) {
            x -= 360;
        } else if (x < -180) {
            x += 360;
        }
        // angle starts at 0, so readings within 3 degrees of it are dropped until one differs by
        // more.
        if (Math.abs(angle - x) < MIN_CHANGE) return;
        angle = x;
        if (marker != null) {
            marker.setRotateAngle(360 - angle);
        }
        // Set even when there is no marker, so the throttle still applies.
        lastTime = now;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private int screenRotation() {
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
            default:
                return 0;
        }
    }
}
