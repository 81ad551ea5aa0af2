/*
 * Adapts an AMap Polyline to the XPolyline interface, forwarding style and visibility setters and
 * remove to the wrapped line. The line may be null when GDMap.addPolyline added nothing, and every
 * method then does nothing.
 */
package com.sylevia.api.maps;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Polyline;
import com.zendavo.api.maps.model.XBitmapDescriptor;
import com.zendavo.api.maps.model.XPolyline;

class GDPolyline implements XPolyline {

    /**
     * Set only in the constructor; remove does not clear it.
     */
    private Polyline polyline;

    GDPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }

    @Override
    public void setWidth(float width) {
        if (polyline != null) {
            polyline.setWidth(width);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (polyline != null) {
            polyline.setVisible(visible);
        }
    }

    @Override
    public void setTransparency(float transparency) {
        if (polyline != null) {
            polyline.setTransparency(transparency);
        }
    }

    @Override
    public void setDottedLine(boolean dotted) {
        if (polyline != null) {
            polyline.setDottedLine(dotted);
        }
    }

    @Override
    public void setColor(int color) {
        if (polyline != null) {
            polyline.setColor(color);
        }
    }

    @Override
    public void remove() {
        if (polyline != null) {
            polyline.remove();
        }
    }

    @Override
    public void setCustomTexture(XBitmapDescriptor customTexture) {
        // The texture must wrap a real AMap BitmapDescriptor. getInstance is read and then cast,
        // so a recycled GDBitmapDescriptor, whose instance is null, is skipped.
        if (polyline != null && customTexture != null && customTexture.getInstance() != null) {
            polyline.setCustomTexture((BitmapDescriptor) customTexture.getInstance());
        }
    }
}
