package com.zendavo.api.services.poisearch;

import com.zendavo.api.maps.model.LatLng;

/**
 * 关键词关键邻近地点查询Poi item。
 */
public interface XPoiItem {

    /**
     * 获取poi项的id
     */
    String getPoiId();

    /**
     * 获取poi名称。
     */
    String getTitle();

    /**
     * 获取poi的详细地址。
     */
    String getSnippet();

    /**
     * 获取行政区划编码
     */
    String getAdCode();

    /**
     * 获取行政区划名称
     */
    String getAdName();

    /**
     * 获取城市编码。
     */
    String getCityCode();

    /**
     * 获取城市的名
     */
    String getCityName();

    /**
     * 获取地理点的所属商圈。
     */
    String getBusinessArea();

    /**
     * 获取地理点的经纬度。
     */
    LatLng getLatLonPoint();

}
