package com.zendavo.api.services.help;

/**
 * 输入提示項
 */
public interface XTip {

    /**
     * 返回行政区划编码
     */
    String getAdcode();


    /**
     * 返回地址
     */
    String getAddress();


    /**
     * 返回所属区域
     */
    String getDistrict();


    /**
     * 返回纬度
     */
    double getLatitude();


    /**
     * 返回经度
     */
    double getLongitude();


    /**
     * 返回输入提示的名称
     */
    String getName();
}
