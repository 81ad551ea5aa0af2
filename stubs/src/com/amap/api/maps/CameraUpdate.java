// Stand-in for com.amap.api.maps.CameraUpdate of the AMap 3D map SDK: a change of the camera, made by
// CameraUpdateFactory and applied by AMap.animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(AMap map, CameraPosition now);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
