/*
 * Adapts an AMap Marker to the XMarker interface by forwarding each supported call to the wrapped
 * marker. Positions pass through GD.x2g and GD.g2x, and options through GD.convertMarkOptions. The
 * marker may be null, either because GDMap.addMarker added nothing or after destroy; every
 * forwarding method checks for that and then does nothing or returns a default. Unlike the other
 * wrappers, the class and its constructor are public, so code outside the package can wrap its own
 * Marker.
 */
package com.sylevia.api.maps;

import com.amap.api.maps.model.Marker;
import com.sylevia.api.GD;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.maps.model.animation.XAnimation;

public class GDMarker implements XMarker {

    /**
     * Null after destroy, or from the start when no marker was added.
     */
    private Marker marker;

    public GDMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void setAlpha(float alpha) {
        if (marker != null) {
            marker.setAlpha(alpha);
        }
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        if (marker != null) {
            marker.setAnchor(anchorU, anchorV);
        }
    }

    @Override
    public void setAnimation(XAnimation animation) {

    }

    @Override
    public LatLng getPosition() {
        // Starts as null so that a missing marker yields a null position.
        LatLng latLng = null;
        if (marker != null) {
            latLng = GD.g2x(marker.getPosition());
        }
        return latLng;
    }

    @Override
    public float getRotateAngle() {
        return marker == null ? 0 : marker.getRotateAngle();
    }

    @Override
    public String getTitle() {
        // A missing marker gives an empty title rather than null, unlike getPosition.
        return marker == null ? "" : marker.getTitle();
    }

    @Override
    public float getZIndex() {
        return marker == null ? 0 : marker.getZIndex();
    }

    @Override
    public void hideInfoWindow() {
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        if (marker != null) {
            marker.setClickable(clickable);
        }
    }

    @Override
    public void setDraggable(boolean draggable) {
        if (marker != null) {
            marker.setDraggable(draggable);
        }
    }

    @Override
    public void setInfoWindowEnable(boolean enable) {
        if (marker != null) {
            marker.setInfoWindowEnable(enable);
        }
    }

    @Override
    public void setMarkerOptions(XMarkerOptions markerOptions) {
        if (marker != null) {
            // The new options go through GD.convertMarkOptions before being applied to the
            // existing marker.
            marker.setMarkerOptions(GD.convertMarkOptions(markerOptions));
        }
    }

    @Override
    public void setPeriod(int period) {
        if (marker != null) {
            marker.setPeriod(period);
        }
    }

    @Override
    public void setPosition(LatLng position) {
        if (marker != null) {
            marker.setPosition(GD.x2g(position));
        }
    }

    @Override

    public void setTitle(String title) {
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    @Override
    public void setPositionByPixels(int x, int y) {
        if (marker != null) {
            marker.setPositionByPixels(x, y);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }

    @Override
    public void showInfoWindow() {
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    @Override
    public boolean startAnimation() {
        return false;
    }

    @Override
    public void destroy() {
        if (marker != null) {
            marker.destroy();
            // Dropping the reference turns every later call into a no-op or a default.
            marker = null;
        }
    }

    @Override
    public void setRotateAngle(float rotate) {
        if (marker != null) {
            marker.setRotateAngle(rotate);
        }
    }

    @Override
    public void remove() {
        // Unlike destroy, remove keeps the field, so later calls still reach the removed marker.
        if (marker != null) {
            marker.remove();
        }
    }
}
