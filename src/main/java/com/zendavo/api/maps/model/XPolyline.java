package com.zendavo.api.maps.model;

/**
 * 定义一个覆盖物，叠在地图上呈线状
 */
public interface XPolyline {
	/**
	 * 设置Polyline的线的宽度
	 * @param width 折线的宽度
	 */
	void setWidth(float width);

	/**
	 * 设置Polyline的折线的颜色
	 * @param color 颜色值，如#AARRGGBB
	 */
	void setColor(int color);

	/**
	 * 设置绘制线的透明度
	 * @param alpha 透明度，取值0-1
	 */
	void setTransparency(float alpha);

	/**
	 * 设置一个Polyline的可见性。
	 * @param visible 可见
	 */
	void setVisible(boolean visible);


	/**
	 * 删除polyline
	 */
	void remove();

	/**
	 * 是否为虚线
	 * @param dotted 是否为虚线
	 */
	void setDottedLine(boolean dotted) ;

	/**
	 * 设置绘制线的纹理
	 * @param bitmapDescriptor the texture specified
	 */
	void setCustomTexture(XBitmapDescriptor bitmapDescriptor);

	/**
	 * 设置Polyline的Z轴高度.
	 */
	void setZIndex(float zIndex);
}
