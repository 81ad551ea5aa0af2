/*
 * Adapts an AMap SmoothMoveMarker to the XSmoothMoveMarker interface, converting points between
 * the two LatLng types through GD.x2g and GD.g2x. Each call is forwarded to the wrapped engine
 * while it exists. After destroy clears it, the guarded calls do nothing and getPosition returns
 * null. The class also registers itself as the engine's move listener and relays each distance to
 * the XMoveListener stored by setMoveListener.
 */
package com.sylevia.api.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.sylevia.api.GD;
import com.sylevia.api.maps.GDMarker;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XBitmapDescriptor;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.utils.XMoveListener;
import com.zendavo.api.utils.XSmoothMoveMarker;

import java.util.ArrayList;
import java.util.List;

class GDMoveMarker implements XSmoothMoveMarker, SmoothMoveMarker.MoveListener {

    private SmoothMoveMarker engine;
    /**
     * Created on the first getMarker call and reused afterward, so callers get the same wrapper
     * each time.
     */
    private GDMarker marker;
    /**
     * Set only by setMoveListener and read by move to relay engine callbacks.
     */
    private XMoveListener listener;

    GDMoveMarker(AMap map) {
        engine = new SmoothMoveMarker(map);
    }

    @Override
    public void destroy() {
        if (engine != null) {
            engine.destroy();
            // Clearing the engine turns later guarded calls into no-ops, so calling destroy twice
            // does nothing more.
            engine = null;
        }
    }

    @Override
    public XMarker getMarker() {
        if (marker == null) {
            marker = new GDMarker(engine.getMarker());
        }
        return marker;
    }

    @Override
    public LatLng getPosition() {
        return engine != null ? GD.g2x(engine.getPosition()) : null;
    }

    @Override
    public void setDescriptor(XBitmapDescriptor descriptor) {
        if (descriptor != null && engine != null) {
            Object instance = descriptor.getInstance();
            // Only an AMap BitmapDescriptor is applied; any other instance type is ignored without
            // error.
            if (instance != null && instance instanceof BitmapDescriptor) {
                engine.setDescriptor((BitmapDescriptor) instance);
            }
        }
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // A null or empty list leaves the engine's points as they were.
        if (engine != null && points != null && !points.isEmpty()) {
            List<com.amap.api.maps.model.LatLng> list = new ArrayList<>();
            for (LatLng point : points) {
                list.add(GD.x2g(point));
            }
            engine.setPoints(list);
        }
    }

    @Override
    public void setTotalDuration(int duration) {
        if (engine != null) {
            engine.setTotalDuration(duration);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (engine != null) {
            engine.setVisible(visible);
        }
    }

    @Override
    public void startSmoothMove() {
        if (engine != null) {
            engine.startSmoothMove();
        }
    }

    @Override
    public void stopMove() {
        if (engine != null) {
            engine.stopMove();
        }
    }

    @Override
    public void setMoveListener(XMoveListener listener) {
        // A null listener is ignored, so a stored listener cannot be cleared through this call.
        if (engine != null && listener != null) {
            this.listener = listener;
            engine.setMoveListener(this);
        }
    }

    @Override
    public void setInfoWindowEnable(boolean enable) {
        if (engine != null && engine.getMarker() != null) {
            engine.getMarker().setInfoWindowEnable(enable);
        }
    }

    @Override
    public void move(double distance) {
        if (listener != null) {
            listener.move(distance);
        }
    }
}
