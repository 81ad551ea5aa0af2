// Stand-in for com.amap.api.maps.UiSettings of the AMap 3D map SDK: the map's gesture switches.
package com.amap.api.maps;

public final class UiSettings {
    boolean scrollGestures = true;
    boolean gestureScaleByMapCenter;
    boolean zoomInByScreenCenter;

    UiSettings() {
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }

    public void setZoomInByScreenCenter(boolean enabled) {
        zoomInByScreenCenter = enabled;
    }
}
