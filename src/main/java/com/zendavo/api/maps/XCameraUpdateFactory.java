/*
 * Builds XCameraUpdate values that describe a camera move without touching any map;
 * XMap.moveCamera and animateCamera take them as input. Every method allocates a fresh update,
 * records the kind of move in nowType, and fills in only the fields that kind needs. Because no
 * object is shared between calls, a caller may keep or change a returned update without affecting
 * later ones. No argument is checked or clamped here, so zoom, tilt, bearing and padding pass
 * through unchanged.
 */
package com.zendavo.api.maps;

import android.graphics.Point;

import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XCameraPosition;
import com.zendavo.api.maps.model.XCameraUpdate;
import com.zendavo.api.maps.model.XLatLngBounds;

/**
 * 镜头移动描述工厂类，描述地图的移动。
 */
public class XCameraUpdateFactory {

    /**
     * 该类构造方法私有，外部无法直接创建对象
     */
    private XCameraUpdateFactory(){
    	
    }

    /**
     * 返回一个缩放级别增加的XCameraUpdate对象变化。
     */
    public static XCameraUpdate zoomIn() {
    	// Only nowType is set and no amount is stored, so the size of the zoom step is decided
    	// wherever the update is applied.
    	XCameraUpdate cameraUpdate = new XCameraUpdate();
    	cameraUpdate.nowType = XCameraUpdate.Type.zoomIn;
        return cameraUpdate;
    }

    /**
     * 返回一个缩放级别减少的XCameraUpdate对象变化。
     */
    public static XCameraUpdate zoomOut() {
        // Mirror of zoomIn: only the nowType tag differs, and again no amount is recorded.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.zoomOut;
        return cameraUpdate;
    }

    /**
     * 返回一个在地图的当前目标点的基础上按屏幕像素x/y修改的XCameraUpdate对象变化。
     * @param xPixel 更新地图时x轴的变化的屏幕像素。
     * @param yPixel 更新地图时y轴的变化的屏幕像素。
     */
    public static XCameraUpdate scrollBy(float xPixel, float yPixel) {
        // Pixel offsets are stored as given; negative values and zero are accepted, so a (0, 0)
        // scroll still yields a scrollBy update.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.scrollBy;
        cameraUpdate.xPixel = xPixel;
        cameraUpdate.yPixel = yPixel;
        return cameraUpdate;
    }

    /**
     * 工厂类，返回为指定的地图设定缩放级别的XCameraUpdate对象变化。
     * @param zoom 一个缩放级别。
     */
    public static XCameraUpdate zoomTo(float zoom) {
        // The zoom is an absolute level and is not clamped here, so a level outside the map's
        // min/max range reaches the consumer unchanged.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.zoomTo;
        cameraUpdate.zoom = zoom;
        return cameraUpdate;
    }

    /**
     * 工厂类，返回为指定的地图设定缩放级别的XCameraUpdate对象变化。
     * @param amount 为缩放级别添加或者减少的数值，取正数的时候为增加，取负数的时候为减少。
     */
    public static XCameraUpdate zoomBy(float amount) {
        // Delegates with a null focus, so both overloads produce the same zoomBy update and only
        // the focus field differs.
        return zoomBy(amount, null);
    }

    /**
     * 工厂类，返回为指定的地图设定缩放级别的XCameraUpdate对象变化。
     * @param amount 为缩放级别添加或者减少的数值，取正数的时候为增加，取负数的时候为减少。
     * @param focus 进行缩放的缩放的焦点，此参数用不到可以传null。
     */
    public static XCameraUpdate zoomBy(float amount, Point focus) {
        // amount is relative to the current level: for example, 2 on a map at level 10 asks for
        // 12, and -1.5 asks for 8.5.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.zoomBy;
        cameraUpdate.amount = amount;
        // The Point is kept by reference, so changing its x or y after this call also changes the
        // stored focus; null stands for no focus.
        cameraUpdate.focus = focus;
        return cameraUpdate;
    }

    /**
     * 返回将地图移动到更新中所指定的{@link XCameraPosition}的XCameraUpdate对象变化。
     * @param cameraPosition  地图移动到指定的相机参数。
     */
    public static XCameraUpdate newCameraPosition(XCameraPosition cameraPosition) {
        // Target, zoom, tilt and bearing all come from cameraPosition; a null returned by
        // XCameraPosition.Builder.build is stored as is.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.newCameraPosition;
        cameraUpdate.cameraPosition = cameraPosition;
        return cameraUpdate;
    }

    /**
     * 返回将地图移动到更新中所指定的{@link LatLng}的XCameraUpdate对象变化。
     * @param latLng  地图移动到指定的经纬度。
     */
    public static XCameraUpdate newLatLng(LatLng latLng) {
        // Only the target changes; unlike newLatLngZoom, no zoom is set.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.newLatLng;
        cameraUpdate.latLng = latLng;
        return cameraUpdate;
    }

    /**
     * 返回将地图移动到更新中所指定的{@link LatLng}和缩放级别的XCameraUpdate对象变化。
     * @param latLng 地图移动到指定的经纬度。
     * @param zoom 地图移动到指定的缩放级别。
     */
    public static XCameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Sets latLng and zoom in one update, so the move and the zoom change are carried together
        // rather than as two updates.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.newLatLngZoom;
        cameraUpdate.latLng = latLng;
        cameraUpdate.zoom = zoom;
        return cameraUpdate;
    }

    /**
     * 返回将地图移动到更新中所指定的{@link XLatLngBounds}的XCameraUpdate对象变化。
     * @param bounds  用于在地图显示区域的{@link XLatLngBounds}。
     * @param padding （像素）应用于所有四个边界的边距。
     */
    public static XCameraUpdate newLatLngBounds(XLatLngBounds bounds, int padding) {
        // This overload shares the newLatLngBounds tag with the four-argument one but leaves width
        // and height unset, so they keep whatever value a new XCameraUpdate starts with.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.newLatLngBounds;
        cameraUpdate.bounds = bounds;
        // One padding value is used for all four sides; newLatLngBoundsRect takes a separate
        // margin for each side.
        cameraUpdate.padding = padding;
        return cameraUpdate;
    }

    /**
     * 工厂类，返回一个移动到指定位置的XCameraUpdate对象变化。
     * @param latLng 地图移动到指定的经纬度。
     */
    public static XCameraUpdate changeLatLng(LatLng latLng) {
        // Stores latLng exactly as newLatLng does but tags it changeLatLng, so the consumer can
        // tell the two kinds apart.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.changeLatLng;
        cameraUpdate.latLng = latLng;
        return cameraUpdate;
    }

    /**
     * 返回修改地图旋转角度的XCameraUpdate对象变化。
     * @param bearing 移动后，地图的旋转角度
     */
    public static XCameraUpdate changeBearing(float bearing) {
        // The bearing is stored raw; unlike XCameraPosition's constructor, nothing wraps it into
        // 0-360 here, so 370 stays 370.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.changeBearing;
        cameraUpdate.bearing = bearing;
        return cameraUpdate;
    }

    /**
     * 工厂类，返回指定倾斜角度的XCameraUpdate对象变化。
     * @param tilt 倾斜后的角度数
     */
    public static XCameraUpdate changeTilt(float tilt) {
        // The tilt is stored raw, with no range check.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.changeTilt;
        cameraUpdate.tilt = tilt;
        return cameraUpdate;
    }

    /**
     * 返回将地图移动到更新中所指定的{@link XLatLngBounds}的XCameraUpdate对象变化。
     * @param bounds 用于在地图显示区域的{@link XLatLngBounds}。
     * @param width 指定边界的宽度（像素）。
     * @param height 指定边界的高度（像素）。
     * @param padding （像素）应用于所有四个边界的边距。
     */
    public static XCameraUpdate newLatLngBounds(XLatLngBounds bounds, int width, int height, int padding) {
        // Same newLatLngBounds tag as the two-argument overload, but width and height in pixels
        // are filled in as well.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.newLatLngBounds;
        cameraUpdate.bounds = bounds;
        cameraUpdate.width = width;
        cameraUpdate.height = height;
        cameraUpdate.padding = padding;
        return cameraUpdate;
    }

    /**
     * 按四边各自的边距将地图移动到指定区域。
     * @param bounds   用于在地图显示区域的{@link XLatLngBounds}。
     * @param paddingLeft （像素） 地图左侧边距。
     * @param paddingRight （像素） 地图右侧边距。
     * @param paddingTop （像素） 地图顶部边距。
     * @param paddingBottom （像素） 地图底部边距。
     */
    public static XCameraUpdate newLatLngBoundsRect(XLatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        // Uses its own newLatLngBoundsRect tag and leaves the single padding field unset; note
        // that the argument order is left, right, top, bottom.
        XCameraUpdate cameraUpdate = new XCameraUpdate();
        cameraUpdate.nowType = XCameraUpdate.Type.newLatLngBoundsRect;
        cameraUpdate.bounds = bounds;
        cameraUpdate.paddingLeft = paddingLeft;
        cameraUpdate.paddingRight = paddingRight;
        cameraUpdate.paddingTop = paddingTop;
        cameraUpdate.paddingBottom = paddingBottom;
        return cameraUpdate;
    }
}
