package com.zendavo.api.maps.model;

import android.graphics.Bitmap;

/**
 * 描述了一个用在地图上的marker等覆盖物图标。
 * @see XBitmapDescriptorFactory
 */
public interface XBitmapDescriptor {

	/**
	 * 获取内部对象实例
	 */
	Object getInstance();

	/**
	 * 获取图片的宽度
	 */
	int getWidth();

	/**
	 * 获取图片的高度
	 */
	int getHeight();

	/**
	 * 获取原始图片
	 */
	Bitmap getBitmap();

	/**
	 * 回收图片
	 */
	void recycle();
}
