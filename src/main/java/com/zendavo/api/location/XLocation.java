/*
 * Read-only description of one location result: coordinates, accuracy, speed and satellite count,
 * address parts from country down to street number and POI, and an error code with text.
 */
package com.zendavo.api.location;

public interface XLocation {
    float getAccuracy();

    // 国家
    String getCountry();

    // 省
    String getProvince();

    // 城市的cityCode
    String getCityCode();

    // 城市
    String getCity();

    // 区
    String getDistrict();

    // 地址
    String getAddress();

    // 建筑和名字拼接
    String getLocationDetail();

    // 周边信息描述
    String getDescription();

    // 获取纬度
    double getLatitude();

    // 获取经度
    double getLongitude();

    // 信号源数量
    int getSatellites();

    String getErrorInfo();

    int getErrorCode();

    String getStreetNum();

    String getPoiName();

    String getAdCode();

    float getSpeed();
}
