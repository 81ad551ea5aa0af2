package com.zendavo.api.maps.model;

import com.zendavo.api.maps.model.animation.XAnimation;

/**
 * 定义了一个覆盖物标注，标注能放置在一个特定的坐标点。
 * 通过使用属性 {@link XMarkerOptions} 的方式能够进行修改。
 */
public interface XMarker {

	/**
	 * 设置Marker对象属性
	 * @param markerOptions -Marker对象属性类{@link XMarkerOptions}
	 */
	void setMarkerOptions(XMarkerOptions markerOptions);


	/**
	 * 设置一个新的坐标点位置来定位当前的Marker到地图上
	 * @param position -一个新的坐标点位置
	 */
	void setPosition(LatLng position);

	/**
	 * 获取当前Marker的坐标位置。
	 */
	LatLng getPosition();

	/**
	 * 设置Marker的标题。
	 */
	void setTitle(String title);

	/**
	 * 获取本Marker标题。
	 */
	String getTitle();

	/**
	 * 从地图上移除Marker
	 */
	void remove();

	/**
	 * 显示标记的信息窗口。
	 */
	void showInfoWindow();

	/**
	 * 隐藏标记的信息窗口。
	 */
	void hideInfoWindow();

	/**
	 * 设置是否开启点击事件
	 * @param clickable 是否开启点击事件
	 */
	void setClickable(boolean clickable);

	/**
	 * 获取Marker的旋转角度
	 */
	float getRotateAngle();

	/**
	 * 设置Marker的旋转角度
	 * @param rotateAngle a float representing the amount to rotate in degrees
	 */
	void setRotateAngle(float rotateAngle);


	/**
	 * 设置标记透明度
	 */
	void setAlpha(float alpha);


	/**
	 * 设置Marker动画
	 * @see XAnimation
	 */
	void setAnimation(XAnimation animation);

	/**
	 * 执行Marker动画
	 * @return 是否可以执行动画
	 */
	boolean startAnimation();

	/**
	 * 依据屏幕像素位置来定位Marker到地图上
	 * @param x 点的x-coordinate的位置
	 * @param y 点的y-coordinate的位置
	 */
	void setPositionByPixels(int x, int y);


	/**
	 * 设置动画时长
	 * @param period 时间
	 */
	void setPeriod(int period) ;

	/**
	 * 是否可移动
	 */
	void setDraggable(boolean draggable);

	/**
	 * 设置是否显示infowindow
	 */
	void setInfoWindowEnable(boolean enable);

	/**
	 * 获取Marker的z-index。
	 */
	float getZIndex();

	/**
	 * 设置Marker的z-index。
	 * @param zIndex z-index值
	 */
	void setZIndex(float zIndex);

	/**
	 * 设置Marker的锚点
	 * @param u 锚点的水平位置
	 * @param v 锚点的垂直位置
	 */
	void setAnchor(float u, float v);

	/**
	 * 销毁Marker对象实例
	 */
	void destroy();
}
