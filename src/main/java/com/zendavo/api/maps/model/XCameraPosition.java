package com.zendavo.api.maps.model;

import android.util.Log;

/**
 * 地图摄像机的状态。
 * 此类定义了4个元素的相机位置：目标纬度/经度，缩放级别，倾斜角，旋转角度。
 */
public final class XCameraPosition {
	/**
	 * 获取当前地图中心的地理坐标点
	 */
	public final LatLng target;

	/**
	 * 获取地图当前的缩放级别的值
	 */
	public final float zoom;

	/**
	 * 获取地图依据手势倾斜的角度值
	 */
	public final float tilt;

	/**
	 * 获取地图相对于北方向的旋转角度
	 */
	public final float bearing;

	private XCameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;

		// This folds negative bearings into the positive range. For example, -90 becomes -90 % 360
		// + 360 = 270, and 0 becomes 360 and then 0 at the next step.
		if (bearing <= 0) {
			bearing = bearing % 360 + 360;
		}
		// The final modulo keeps every finite bearing in [0, 360). For example, 450 becomes 90 and
		// 360 becomes 0.
		this.bearing = bearing % 360;
	}


	/**
	 * 设置地图目标位置的经纬度和缩放级别，倾斜角度默认为0.0，地图旋转的角度默认为0.0。
	 * @param target 要定位的目标经纬度位置{@link LatLng}
	 * @param zoom   缩放级别
	 */
	public static XCameraPosition fromLatLngZoom(LatLng target, float zoom) {
		// Tilt and bearing are both 0, so the camera faces straight down with north up.
		return new XCameraPosition(target, zoom, 0, 0);
	}



	/**
	 * To build the XCameraPosition.
	 */
	public final static class Builder {
		private LatLng latLng;
		private float zoom;
		private float tilt;
		private float bearing;

		public Builder() {

		}

		/**
		 * Builds an XCameraPosition with the same parameters as the given XCameraPosition.
		 */
		public Builder(XCameraPosition position) {
			// position must not be null, because its fields are read directly. The bearing copied
			// here has already been normalized.
			target(position.target).bearing(position.bearing)
					.tilt(position.tilt).zoom(position.zoom);
		}


		/**
		 * 设置地图目标位置的经纬度
		 * @param target 要定位的目标经纬度位置{@link LatLng}
		 */
		public Builder target(LatLng target) {
			latLng = target;
			return this;
		}

		/**
		 * 设置目标区域视图的缩放级别
		 * @param zoom   缩放级别
		 */
		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		/**
		 * 设置目标视图面向地面角度
		 * @param tilt 倾斜角度
		 */
		public Builder tilt(float tilt) {
			this.tilt = tilt;
			return this;
		}

		/**
		 * 设置地图顺时针旋转角度。
		 * @param bearing 旋转角度
		 */
		public Builder bearing(float bearing) {
			this.bearing = bearing;
			return this;
		}

		/**
		 * 获取XCameraPosition，未设置目标位置时返回null。
		 */
		public XCameraPosition build() {
			try {
				// A missing target returns null instead of throwing, so callers of build() must
				// check for null.
				if (latLng == null) {
					Log.w("XCameraPosition","target is null");
					return null;
				}
				return new XCameraPosition(latLng, zoom, tilt, bearing);
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
