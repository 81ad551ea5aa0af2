package com.garvoza.client.base.iview;

import android.view.View;

import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.pojo.Employee;
import com.zendavo.api.services.route.XDrivePath;

import java.util.List;

/**
 * View side of the main map screen, driven by its presenter.
 */
public interface IMainView {
    /**
     * 启动定位
     */
    void startLocation();
    /**
     * 地图往指定位置滑动
     * @param latitude
     * @param longitude
     */
    void moveWithoutCameraChange(double latitude, double longitude);
    /**
     * 展示附近车辆
     * @param nearby
     * @param from
     */
    void showNearEmployee(List<Employee> nearby, String from);
    /**
     * 显示引导页
     */
    void showDJGuide();
    /**
     * Shows the top area of the screen; paired with hideTop.
     */
    void showTop();
    void hideTop();
    /**
     * 重置地图
     */
    void resetMap();

    /**
     * 在地图上绘制路线
     * @param from      起点
     * @param to        终点
     * @param path      路线
     * @param left      左边距
     * @param right     右边距
     * @param top       上边距
     * @param bottom    下边距
     */
    void showLine(Site from, Site to, XDrivePath path, int left, int right, int top, int bottom);

    /**
     * 清除地图上的绘制
     */
    void clearMap();
    /**
     * toLogin 前往登陆
     */
    void toLogin();
    /**
     * 获取apbarlayout在Activity中所处的容器
     */
    View getAppBarLayout();
    /**
     * 公司的id
     */
    public static final String BUSINESS_COMPANY_ID = "business_id";
    /**
     * 业务的标识
     */
    public static final String BUSINESS_TAG = "business_tag";

}
