package com.zendavo.api.maps.model;

/**
 * 地图上的多边形覆盖物，由 XMap#addPolygon(XPolygonOptions) 返回。
 */
public interface XPolygon {
}
