package com.zendavo.api.services.route;

import com.zendavo.api.maps.model.LatLng;

import java.util.List;

/**
 * 描述一条驾车线路的规划结果
 */
public interface XDrivePath extends Path {

    /**
     * 获取本条路径中所包含驾车步骤按次序排列而成的列表
     *
      * @see DriveStep
     */
    List<DriveStep> getSteps();

    /**
     * 一条驾车线路中的一段
     *
     */
    interface DriveStep {

        /**
         * 获得本路段的操作
         */
        String getAction();

        /**
         * 获得本路段的辅助操作
         */
        String getAssistantAction();

        /**
         * 获得本路段的操作说明
         */
        String getInstruction();

        /**
         * 获得本路段的操作方向
         */
        String getOrientation();

        /**
         * 获得驾车路段的距离
         */
        float getDistance();

        /**
         * 获得行车时长
         */
        float getDuration();


        /**
         * 路段所经过的所有点的列表
         */
        List<LatLng> getPolyline();
    }

}
