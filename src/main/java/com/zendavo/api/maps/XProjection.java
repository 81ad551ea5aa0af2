package com.zendavo.api.maps;

import android.graphics.Point;

import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XLatLngBounds;
import com.zendavo.api.maps.model.XVisibleRegion;

/**
 * Defines mappings between geographical coordinates (degrees of latitude and
 * longitude) and screen coordinates in pixels.
 */
public interface XProjection {
    /**
     * Returns the XVisibleRegion representing the view of the visible map.
     */
    XVisibleRegion getVisibleRegion();

    /**
     * Returns the screen location that corresponds to a LatLng.
     *
     * @param latLng A LatLng on the map to convert to a screen location.
     * @return A Point representing the point on your view's surface that
     * maps to the provided LatLng, relative to the top left corner of
     * the map view.
     */
    Point toScreenLocation(LatLng latLng);

    /**
     * Returns the LatLng that corresponds to a screen location.
     *
     * @param screenLocation a Point on the screen to convert to a LatLng.
     * @return The LatLng corresponding to the Point passed in, relative to
     * the top left corner of the map view.
     */
    LatLng fromScreenLocation(Point screenLocation);

    /**
     * 获取指定zoom下地图任意点的可视范围边界的经纬度值
     *
     * @param latLng 坐标经纬度点
     * @param zoom   指定缩放等级
     * @return 根据中心点经纬度及指定缩放等级的地图矩形范围。
     */
    XLatLngBounds getMapBounds(LatLng latLng, float zoom);
}
