package com.zendavo.api.maps.model;

/**
 * 地图的可视区域，由 {@link com.zendavo.api.maps.XProjection#getVisibleRegion()} 返回。
 */
public final class XVisibleRegion {
}
