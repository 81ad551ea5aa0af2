/*
 * Base class for route overlays. Subclasses supply marker, polyline and camera options through
 * four hooks, and this class adds the resulting objects to the map, keeps references to them and
 * removes them later. `addToMap` first clears whatever an earlier call drew, then asks the hooks
 * again, so each call reflects the subclass's current state. With a null map, drawing and zooming
 * do nothing, and a null option skips just that item. `isShow` reports whether `addToMap` ran more
 * recently than `removeFromMap`.
 */
package com.garvoza.client.lib.lbs.overlay;

import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.model.XCameraUpdate;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.maps.model.XPolyline;
import com.zendavo.api.maps.model.XPolylineOptions;

import java.util.ArrayList;
import java.util.List;

abstract public class RouteOverlay implements Overlay {
    //地图
    private XMap xMap;
    //显示
    private boolean isShow;
    //起点图标
    private XMarker startMarker;
    //终点图标
    private XMarker endMarker;
    //线路
    private List<XPolyline> allPolyLines = new ArrayList<>();

    public RouteOverlay(@Nullable XMap xMap) {
        this.xMap = xMap;
    }

    abstract protected XMarkerOptions getStartMarkerOptions();

    abstract protected XMarkerOptions getEndMarkerOptions();

    abstract protected XPolylineOptions getPolylineOptions();

    abstract protected XCameraUpdate getZoomCameraUpdate();

    /**
     * 添加起点终点marker
     */
    private void addStartAndEndMarker() {
        if (this.xMap == null) return;
        // Both options are requested before either marker is added. A null option means that
        // marker is not drawn.
        XMarkerOptions startMarkerOptions = getStartMarkerOptions();
        XMarkerOptions endMarkerOptions = getEndMarkerOptions();
        if (startMarkerOptions != null) {
            this.startMarker = this.xMap.addMarker(startMarkerOptions);
        }
        if (endMarkerOptions != null) {
            this.endMarker = this.xMap.addMarker(endMarkerOptions);
        }
    }

    private void addPolyLine() {
        XPolylineOptions options = getPolylineOptions();
        if (options == null || this.xMap == null) return;
        XPolyline polyline = this.xMap.addPolyline(options);
        // A null polyline from the map is not tracked, so `removeFromMap` has nothing to remove
        // for it.
        if (polyline != null) {
            this.allPolyLines.add(polyline);
        }
    }

    @Override
    public void removeFromMap() {
        this.isShow = false;
        if (this.startMarker != null) {
            this.startMarker.remove();
            this.startMarker = null;
        }
        if (this.endMarker != null) {
            this.endMarker.remove();
            this.endMarker = null;
        }
        for (XPolyline polyline : this.allPolyLines) {
            polyline.remove();
        }
        this.allPolyLines.clear();
    }

    @Override
    public void addToMap() {
        // What an earlier call added is taken off the map first.
        removeFromMap();
        addStartAndEndMarker();
        addPolyLine();
        // `isShow` is set to true even when the map is null or nothing was drawn.
        this.isShow = true;
    }

    @Override
    public void zoomToSpan() {
        // The hook is called before the map is checked. Any exception from `animateCamera` is
        // logged and swallowed rather than passed on to the caller.
        XCameraUpdate update = getZoomCameraUpdate();
        if (this.xMap == null || update == null) {
            return;
        }
        try {
            this.xMap.animateCamera(update);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public boolean isShow() {
        return this.isShow;
    }
}
