package com.zendavo.api.maps;

/**
 * 对地图进行配置的属性集合类。
 */
public class XMapOptions {

    private int mapType = XMap.MAP_TYPE_NORMAL;// 底图类型
    /**
     * Compass and scale controls are off by default. All gestures and the zoom controls are on.
     */
    private boolean compass = false;// 指南针图层
    private boolean rotateGestures = true;// 旋转手势
    private boolean scaleControls = false;// 比例尺控件
    private boolean scrollGestures = true;// 拖动手势
    private boolean tiltGestures = true;// 倾斜手势
    private boolean zoomControls = true;// 缩放控件
    private boolean zoomGestures = true;// 缩放手势
    /**
     * The location button is hidden unless it is enabled explicitly.
     */
    private boolean locationButtonEnabled = false;
    /**
     * 获取定位按钮是否显示
     */
    public boolean isLocationButtonEnabled() {
        return locationButtonEnabled;
    }

    /**
     * 显示或隐藏定位按钮
     *
     * @param enabled 是否显示定位按钮
     * @return 地图属性配置类
     */
    public XMapOptions setLocationButtonEnabled(
            boolean enabled) {
        // Every setter returns this so calls can be chained. Each call overwrites the earlier
        // value.
        this.locationButtonEnabled = enabled;
        return this;
    }

    /**
     * 设置地图显示类型
     *
     * @param type XMap.MAP_TYPE_NORMAL,XMap.MAP_TYPE_SATELLITE,
     *             XMap.MAP_TYPE_NIGHT,XMap.MAP_TYPE_NAVI
     * @return 地图属性配置类
     */
    public XMapOptions setMapType(int type) {
        // The value is not checked against the four MAP_TYPE constants, so any int is stored.
        this.mapType = type;
        return this;
    }

    /**
     * 设置指南针事件
     *
     * @param enabled 启用或者禁用
     * @return 地图属性配置类
     */
    public XMapOptions setCompass(boolean enabled) {
        this.compass = enabled;
        return this;
    }

    /**
     * 设置旋转手势事件
     *
     * @param enabled 启用或者禁用
     * @return 地图属性配置类
     */
    public XMapOptions setRotateGestures(boolean enabled) {
        this.rotateGestures = enabled;
        return this;
    }

    /**
     * 设置比例尺控件事件
     *
     * @param enabled 启用或者禁用
     * @return 地图属性配置类
     */
    public XMapOptions setScaleControls(boolean enabled) {
        this.scaleControls = enabled;
        return this;
    }

    /**
     * 设置拖动手势事件
     *
     * @param enabled 启用或者禁用
     * @return 地图属性配置类
     */
    public XMapOptions setScrollGestures(boolean enabled) {
        this.scrollGestures = enabled;
        return this;
    }

    /**
     * 设置倾斜手势事件
     *
     * @param enabled 启用或者禁用
     * @return 地图属性配置类
     */
    public XMapOptions setTiltGestures(boolean enabled) {
        this.tiltGestures = enabled;
        return this;
    }

    /**
     * 设置缩放控件事件
     *
     * @param enabled 启用或者禁用
     * @return 地图属性配置类
     */
    public XMapOptions setZoomControls(boolean enabled) {
        this.zoomControls = enabled;
        return this;
    }

    /**
     * 设置缩放手势事件
     *
     * @param enabled 启用或者禁用
     * @return 地图属性配置类
     */
    public XMapOptions setZoomGestures(boolean enabled) {
        this.zoomGestures = enabled;
        return this;
    }


    /**
     * 获取地图显示类型
     */
    public int getMapType() {
        return mapType;
    }

    /**
     * 获取指南针事件状态
     */
    public boolean getCompass() {
        return compass;
    }

    /**
     * 获取旋转手势事件状态
     */
    public boolean getRotateGestures() {
        return rotateGestures;
    }

    /**
     * 获取比例尺控件事件状态
     */
    public boolean getScaleControls() {
        return scaleControls;
    }

    /**
     * 获取拖动手势事件状态
     */
    public boolean getScrollGestures() {
        return scrollGestures;
    }

    /**
     * 获取倾斜手势事件状态
     */
    public boolean getTiltGestures() {
        return tiltGestures;
    }

    /**
     * 获取缩放图控件事件状态
     */
    public boolean getZoomControls() {
        return zoomControls;
    }

    /**
     * 获取缩放手势事件状态
     */
    public boolean getZoomGestures() {
        return zoomGestures;
    }
}
