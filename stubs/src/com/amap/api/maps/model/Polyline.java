// Stand-in for com.amap.api.maps.model.Polyline of the AMap 3D map SDK: a line kept in its map's list.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;

    /** Made by AMap.addPolyline; owner is the map's list of lines. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
        owner.add(this);
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public void setWidth(float width) {
        options.width = width;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public void setTransparency(float transparency) {
        options.transparency = transparency;
    }

    public void setDottedLine(boolean dotted) {
        options.dottedLine = dotted;
    }

    public void setColor(int color) {
        options.color = color;
    }

    public void setCustomTexture(BitmapDescriptor texture) {
        options.customTexture = texture;
    }

    public void remove() {
        owner.remove(this);
    }
}
