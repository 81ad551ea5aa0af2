package com.zendavo.api.maps.model;

/**
 * 矩形地理区域接口.
 */
public interface XLatLngBounds {
 
    /**
     * 返回一个包含此区域和给定点的新区域
     */
    XLatLngBounds including(LatLng latLng);

    /**
     * 获取经纬度区域西南角的经纬度
     */
    LatLng getSouthwest();

    /**
     * 获取经纬度区域东北角的经纬度
     */
    LatLng getNortheast();

    /**
     * 返回给定点是否在此区域范围内。
     */
    boolean contains(LatLng latLng);

    /**
     * 返回给定区域是否完全在此区域范围内。
     */
    boolean contains(XLatLngBounds bounds);

    /**
     * 返回是否与所传的XLatLngBounds相交。若相交返回true，否则返回false
     */
    boolean intersects(XLatLngBounds bounds);

}
