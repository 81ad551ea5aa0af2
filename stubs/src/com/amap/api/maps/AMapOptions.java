// Stand-in for com.amap.api.maps.AMapOptions of the AMap 3D map SDK: settings a map fragment starts with.
package com.amap.api.maps;

public final class AMapOptions {
    /**
     * AMap copies only scrollGestures and mapType in this stub; compass, controls and other
     * gestures are kept but never used.
     */
    boolean compass, rotateGestures = true, scaleControls, scrollGestures = true, tiltGestures = true;
    boolean zoomControls = true, zoomGestures = true;
    int mapType = 1;

    public AMapOptions compassEnabled(boolean enabled) {
        compass = enabled;
        return this;
    }

    public AMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        return this;
    }

    public AMapOptions scaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
        return this;
    }

    public AMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        return this;
    }

    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
        return this;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }

    public AMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        return this;
    }

    public AMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }
}
