/*
 * Mutable, chainable settings for one circle. They are filled in before the circle is added to a
 * map and then read back through matching getters. No value is validated here.
 */
package com.zendavo.api.maps.model;

/**
 * 在地图上定义一个{@link XCircle } 需要的参数。
 */
public class XCircleOptions {

	/**
	 * 获取圆心坐标
	 */
	public LatLng getCenter() {
		return point;
	}

	/**
	 * 设置圆心坐标
	 */
	public XCircleOptions center(LatLng point) {
		// The LatLng is kept by reference, not copied.
		this.point = point;
		return this;
	}

	/**
	 * 获取圆半径,单位:米
	 */
	public double getRadius() {
		return radius;
	}

	/**
	 * 设置圆半径,单位:米
	 */
	public XCircleOptions setRadius(double radius) {
		// The radius is not checked, so zero or negative values are stored as is.
		this.radius = radius;
		return this;
	}

	/**
	 * 获取圆边界线宽度
	 */
	public float getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * 设置圆边界线宽度
	 */
	public XCircleOptions setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}

	/**
	 * 获取圆边界线颜色,同时包含透明度值0-255
	 */
	public int getStrokeColor() {
		return strokeColor;
	}

	/**
	 * 设置圆边界线颜色,同时包含透明度值0-255
	 */
	public XCircleOptions setStrokeColor(int strokeColor) {
		// The colour is a packed ARGB int with alpha in the top byte; for example, 0x80FF0000 is
		// half-transparent red.
		this.strokeColor = strokeColor;
		return this;
	}

	/**
	 * 获取圆填充颜色
	 */
	public int getFillColor() {
		return fillColor;
	}

	/**
	 * 设置圆填充颜色
	 */
	public XCircleOptions setFillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	/**
	 * 获取圆层级
	 */
	public float getzIndex() {
		return zIndex;
	}

	/**
	 * 设置圆层级
	 */
	public XCircleOptions setzIndex(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}


	/**
	 * Until set, the fields keep Java defaults: a null centre, radius 0 and colour 0, which is
	 * fully transparent.
	 */
	private LatLng point;
	private double radius;
	private float strokeWidth;
	private int strokeColor;
	private int fillColor;
	private float zIndex;
}
