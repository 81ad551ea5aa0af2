package com.zendavo.api.services.route;

/**
 * 路径类
 */
public interface Path{

    /**
     * 返回规划路径的总距离。
     */
    float getDistance();

    /**
     * 返回行程所需的时间。
     *
     */
    long getDuration();
}
