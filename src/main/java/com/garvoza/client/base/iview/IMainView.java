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
     * @param t         线段
     * @param fromIcon  起点图标
     * @param toIcon    终点图标
     * @param color     线段颜色
     * @param width     线段宽度
     */
    void showLine(Site from, Site to, XDrivePath t, int fromIcon, int toIcon, int color, int width);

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
