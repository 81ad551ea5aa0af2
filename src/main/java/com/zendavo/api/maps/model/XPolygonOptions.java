/*
 * Collects polygon vertices and drawing settings through chainable calls. The vertices are kept in
 * insertion order in a list that this object creates and holds.
 */
package com.zendavo.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建一个 {@link com.zendavo.api.maps.model.XPolygon}的参数类对象。
 * 该参数对象定义了绘制一个多边形在地图上面所需要的参数，如边框颜色、宽度、填充颜色等。
 */
public class XPolygonOptions {

	/**
	 * 添加一个点坐标
	 * 
	 * @param latlng 点坐标
	 * @return {@link XPolygonOptions} object
	 */
	public XPolygonOptions add(LatLng latlng) {
		points.add(latlng);
		return this;
	}

	/**
	 * 添加多个点坐标
	 * 
	 * @param latlngs 点坐标
	 * @return {@link com.zendavo.api.maps.model.XPolygonOptions} object
	 */
	public XPolygonOptions add(LatLng... latlngs) {
		// Arrays.asList wraps the varargs array and addAll appends its elements in order, so
		// add(c) followed by add(a, b) gives c, a, b; calling with no arguments adds nothing.
		points.addAll(Arrays.asList(latlngs));
		return this;
	}

	/**
	 * 获取多边形所有点坐标.
	 */
	List<LatLng> getPoints() {
		// Package-private, and it returns the live list rather than a copy, so code in this
		// package can change the vertices.
		return points;
	}

	/**
	 * 设置多边形的填充颜色
	 * @param color 颜色值，如#AARRGGBB
	 */
	public XPolygonOptions setFillColor(int color) {
		this.fillColor = color;
		return this;
	}

	public int getFillColor() {
		return fillColor;
	}

	/**
	 * 设置多边形的边框颜色
	 */
	public XPolygonOptions setStrokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	/**
	 * 设置多边形的边框宽度
	 */
	public XPolygonOptions setStrokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 *设置多边形的Z轴高度.
	 */
	public XPolygonOptions setzIndex(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public float getzIndex() {
		return zIndex;
	}

	/**
	 * final only fixes the list reference; the contents still grow through add, with no size limit
	 * or duplicate check.
	 */
	final private List<LatLng> points = new ArrayList<LatLng>();


	private int fillColor;

	private int strokeColor;

	private float strokeWidth;


	private float zIndex;



}
