/*
 * Describes a marker that moves along a list of points over a total duration. Points, duration,
 * icon, info window and visibility are supplied through setters, and startSmoothMove and stopMove
 * start and halt the motion. An XMoveListener can be attached to receive distance updates, and
 * getMarker and getPosition expose the underlying marker and its current place.
 */
package com.zendavo.api.utils;

import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XBitmapDescriptor;
import com.zendavo.api.maps.model.XMarker;

import java.util.List;

public interface XSmoothMoveMarker {


    void setPoints(List<LatLng> latLngs);

    void setTotalDuration(int totalDuration);

    XMarker getMarker();

    void setDescriptor(XBitmapDescriptor descriptor);

    void setInfoWindowEnable(boolean enable);

    void setVisible(boolean visible);

    void destroy();

    LatLng getPosition();

     void startSmoothMove();

     void stopMove();

     void setMoveListener(XMoveListener moveListener);
}
