/*
 * Public, mutable bag of marker settings that is filled through chainable setters and passed to
 * XMap.addMarker. Because the fields are public, they can also be read or written directly. Two
 * pairs of methods write the same field: setPosition with position, and setVisible with visible.
 * By default the anchor is at the bottom centre, alpha is 1, the info window is enabled, the
 * marker is visible and the period is 20.
 */
package com.zendavo.api.maps.model;

import java.util.ArrayList;

/**
 * 绘制一个标绘点所需的参数，通过 XMap#addMarker(XMarkerOptions) 绘制在地图上。
 * 使用多个XMarkerOptions对象绘制多个标绘点.
 */
public final class XMarkerOptions {
	/**
	 * Marker标记的位置
	 */
	public LatLng position;


	/**
	 * Marker图标
	 */
	public XBitmapDescriptor icon;


	/**
	 * 多张Marker标记图标，与动画结合使用
	 */
	public ArrayList<XBitmapDescriptor> icons;

	/**
	 * 锚点
	 *<p>anchor参数为图片与地图覆盖物坐标点的偏移量。<br>
	 * 图片的左上角为(0.0,0.0);右下角为(1.0,1.0)。<br>
	 * 如果图片中心为设置为地图点，则设置anchor为(0.5,0.5)。</p>
	 */
	public float anchorU = 0.5f;
	/**
	 * With anchorU 0.5 and anchorV 1.0, the default anchor is the bottom centre of the icon, so
	 * the icon sits above its coordinate.
	 */
	public float anchorV = 1.0f;

	/**
	 * infowindow偏移量，像素值
	 */
	public int offsetX;

	/**
	 * Paired with offsetX and set only through setInfoWindowOffset or by direct field access.
	 */
	public int offsetY;

	/**
	 * Marker的透明度 0-1
	 */
	public float alpha = 1f;

	/**设置Marker的覆盖物是否可拖动*/
	public boolean draggable;

	public boolean infoWindowEnable=true;

	/**
	 * 动画持续时间
	 */
	public int period = 20;

	public boolean visible = true;// Marker是否可见

	public String title;

	/**
	 * 设置锚点
	 */
	public XMarkerOptions anchor(float anchorX,float anchorY){
		// anchorX and anchorY go into anchorU and anchorV; (0.5, 0.5) centres the icon on the
		// point, and (0, 0) puts its top-left corner there.
		this.anchorU =anchorX;
		this.anchorV = anchorY;
		return this;
	}

	/**
	 * 设置Marker弹出窗口偏移量
	 */
	public XMarkerOptions setInfoWindowOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		return this;
	}


	/**
	 * 设置Marker的透明度。
	 */
	public XMarkerOptions setAlpha( float alpha) {
		this.alpha = alpha;
		return this;
	}


	public XMarkerOptions setDraggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	/**
	 * 设置是否显示infowindow
	 */
	public XMarkerOptions setInfoWindowEnable(boolean infoWindowEnable) {
		this.infoWindowEnable = infoWindowEnable;
		return this;
	}

	/***
	 * 设置动画时长
	 */
	public XMarkerOptions setPeriod(int period) {
		this.period = period;
		return this;
	}

	/**
	 * 设置Marker的位置。
	 */
	public XMarkerOptions setPosition(LatLng position) {
		// This and position() write the same field, so whichever is called last wins.
		this.position = position;
		return this;
	}

	/**
	 * 设置Marker对象旋转的角度。
	 */
	public XMarkerOptions setRotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	/**
	 * 设置Marker对象是否平贴地图。
	 */
	public XMarkerOptions setFlat(boolean flat) {
		this.flat = flat;
		return this;
	}

	/**
	 * 设置marker当前是否定位点
	 */
	public XMarkerOptions setGps(boolean isGps) {
		this.isGps = isGps;
		return this;
	}

	/**
	 * 设置Marker对象的一段说明。
	 */
	public XMarkerOptions setSnippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/**
	 * 设置Marker对象的标题内容。
	 */
	public XMarkerOptions setTitle( String title){
		this.title = title;
		return this;
	}

	/**
	 * 设置Marker对象是否可见。
	 */
	public XMarkerOptions setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	/**
	 * 设置Marker的标记的z-index。
	 */
	public XMarkerOptions setzIndex(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public XMarkerOptions icon(XBitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/**
	 * The list is kept by reference, so later changes to it by the caller show through.
	 */
	public XMarkerOptions icons(ArrayList<XBitmapDescriptor> icons) {
		this.icons = icons;
		return this;
	}

	public XMarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * Until set, these keep Java defaults: rotation 0, z-index 0, not flat, no snippet and not
	 * marked as the location point.
	 */
	public float rotate;
	public float zIndex;
	public boolean flat;
	public String snippet;
	public boolean isGps;
}
