package com.zendavo.api.maps;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XCameraPosition;
import com.zendavo.api.maps.model.XCameraUpdate;
import com.zendavo.api.maps.model.XCircle;
import com.zendavo.api.maps.model.XCircleOptions;
import com.zendavo.api.maps.model.XLatLngBounds;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.maps.model.XMyLocationStyle;
import com.zendavo.api.maps.model.XPolygon;
import com.zendavo.api.maps.model.XPolygonOptions;
import com.zendavo.api.maps.model.XPolyline;
import com.zendavo.api.maps.model.XPolylineOptions;

/**
 * 地图的接口类，对地图的操作都是靠这个接口类进行的，比如说添加 marker 等功能。
 */
public interface XMap {

	/**
	 * These type codes are the values setMapType and XMapOptions.setMapType expect. XMapOptions
	 * defaults to 1, which is MAP_TYPE_NORMAL here.
	 */
	int MAP_TYPE_NORMAL =  1;

	int MAP_TYPE_SATELLITE=  2;

	int MAP_TYPE_NIGHT=  3;

	int MAP_TYPE_NAVI =  4;

	/**
	 * 获取地图实例
	 */
	Object getInstance();
	
	/**
	 * 设置地图界面操作选项
	 * @param options 地图属性配置
	 */
	void setUiSettings(XMapOptions options);
	/**
	 * 设置地图显示类型
	 * @param type 地图显示类型：MAP_TYPE_NORMAL、MAP_TYPE_SATELLITE
	 * 、MAP_TYPE_NIGHT、MAP_TYPE_NAVI
	 */
	void setMapType(int type);

	/**
	 * 是否显示或隐藏室内地图。
	 * @param isShow 是否显示室内地图
	 */
	void showIndoorMap(boolean isShow);



	/**
	 * 是否显示或隐藏地图标注文本。
	 */
	void showMapText(boolean isShow);

	/**
	 * 是否显示或隐藏地图3D模型。
	 * @param isShow 是否显示地图3D模型
	 */
	void showBuildings(boolean isShow);

	/**
	 * 获取当前地图圖片。
	 * @param listener 回调接口
	 */
	void getMapScreenShot(final OnMapScreenShotListener listener);

	/**
	 * 当用户点击地图上的空白区域时，会回调此接口。
	 */
	interface OnMapClickListener {
		/**
		 * 当用户点击地图上的空白区域时，会回调此方法
		 * @param latLng -返回一个地理坐标点，描述了被点击的图面位置。
		 */
		void onMapClick(LatLng latLng);
	}

	/**
	 * 地图点击事件监听设置
	 * @param listener 设置的OnMapClickListener对象
	 * @see OnMapClickListener
	 */
	void setOnMapClickListener(OnMapClickListener listener);

	/**
	 * 当用户长按地图上的空白区域时，会回调该接口
	 */
	interface OnMapLongClickListener {
		/**
		 * 当用户长按地图上的空白区域时，会回调此方法
		 * @param latLng -返回一个地理坐标点，描述了被长按的图面位置
		 */
		void onMapLongClick(LatLng latLng);
	}

	/**
	 * 地图长按事件监听设置
	 * @param listener 设置的OnMapLongClickListener对象
	 * @see OnMapLongClickListener
	 */
	void setOnMapLongClickListener(OnMapLongClickListener listener);

	/**
	 * 当点击 marker 时，会回调此接口
	 */
	interface OnMarkerClickListener {
		/**
		 * The return value belongs to the map implementation that calls this listener. Its meaning
		 * is not defined by this interface.
		 */
		boolean onMarkerClick(XMarker marker);
	}

	/**
	 * 地图Marker点击事件监听设置
	 * @param listener 设置的OnMarkerClickListener对象
	 * @see OnMarkerClickListener
	 */
	void setOnMarkerClickListener(OnMarkerClickListener listener);

	/**
	 * 当<u>开始/结束</u>拖动 marker 时，会回调此接口
	 */
	interface OnMarkerDragListener {
		/**
		 * During one drag the callbacks come in order: onMarkerDragStart, then onMarkerDrag any
		 * number of times, then onMarkerDragEnd.
		 */
		void onMarkerDragStart(XMarker marker);
		void onMarkerDrag(XMarker marker);
		void onMarkerDragEnd(XMarker marker);
	}

	/**
	 * 设置Marker拖动监听事件
	 * @param listener - 设置的{@link OnMarkerDragListener}对象
	 */
	void setOnMarkerDragListener(OnMarkerDragListener listener );

	/**
	 * 	当点击 infoWindow 窗口时，会回调此接口
	 */
	interface OnInfoWindowClickListener{
		/**
		 * This receives the marker whose info window was tapped, not the window view.
		 */
		void onInfoWindowClick(XMarker marker);
	}
	/**
	 * 添加infowindow 点击事件监听
	 * @param listener - 设置的{@link OnInfoWindowClickListener}对象
	 */
	void setOnInfoWindowClickListener(OnInfoWindowClickListener listener);



	/**
	 * 当用户触摸地图时，会回调此接口
	 */
	interface OnMapTouchListener{
		/**
		 * 当用户触摸地图时，会回调此方法
		 * @param event -触摸事件
		 */
		void onTouch(MotionEvent event);
	}

	/**
	 * 地图手势事件回调接口
	 * @param listener 设置的OnMapTouchListener对象
	 * @see OnMapTouchListener
	 */
	void setOnMapTouchListener(OnMapTouchListener listener);

	/**
	 * 截屏回调接口
	 */
	interface OnMapScreenShotListener {
		/**
		 * The result comes back through this callback after getMapScreenShot returns, not as a
		 * return value.
		 */
		void onMapScreenShot(Bitmap bitmap);
	}

	/**
	 * 地图加载完成时的接口
	 */
	interface OnMapLoadedListener {
		/**
		 * 在地图完成初始渲染的时，调用这个方法。
		 */
		void onMapLoaded();
	}

	/**
	 * 设置地图加载完成时的事件监听
	 * @param listener 回调接口对象
	 */
	void setOnMapLoadedListener(OnMapLoadedListener listener);
	/**
	 * 监控地图状态改变的接口
	 */
	interface OnCameraChangeListener {

		/**
		 * 当移动地图的时候，会回调此方法。
		 * @param cameraPosition -返回地图拉框改变之后所到的地理位置坐标点。
		 */
		void onCameraChange(XCameraPosition cameraPosition);

		/**
		 * 当地图停止移动的时候，会回调此方法。
		 * @param cameraPosition -返回地图拉框改变之后所到的地理位置坐标点。
		 */
		void onCameraChangeFinish(XCameraPosition cameraPosition);
	}

	/**
	 * 设置地图状态改变的事件监听。
	 * @param listener 回调接口对象
	 */
	void setOnCameraChangeListener(OnCameraChangeListener listener);

	/**
	 * 获取当前缩放级别下每像素对应的比例
	 * @return -每像素对应的比例值
	 */
	float getScalePerPixel();

	/**
	 * 设置地图可视化区域
	 * @param bounds  矩形范围
	 */
	void setMapStatusLimits(XLatLngBounds bounds);

	/**
	 * 按给定的{@link XCameraUpdate}移动地图。
	 * @param update -创建{@link XCameraUpdate}对象位置更改使用XCameraUpdateFactory中的创建对象
	 * @see XCameraUpdateFactory
	 */
	void moveCamera(XCameraUpdate update);

	/**
	 * 向指定点进行过渡动画，是{@link #moveCamera}渐变方式。
	 * @see #moveCamera(XCameraUpdate)
	 * @param update 镜头变化
	 */
	void animateCamera(XCameraUpdate update);

	/**
	 * 表示取消的回调接口。
	 */
	interface CancelableCallback {
		/**
		 * 动画被取消时，会调用此方法。
		 */
		void onCancel();

		/**
		 * 当地图过渡到特定的位置时，会调用此方法。
		 */
		void onFinish();
	}

	/**
	 * 过渡到指定到某点，并提供一个{@link CancelableCallback}回调。
	 * @see  #animateCamera(XCameraUpdate)
	 * @param update -创建{@link XCameraUpdate}对象位置更改使用XCameraUpdateFactory中的创建对象
	 * @see XCameraUpdateFactory
	 * @param callback -实现回调，当动画结束或被取消是会相应的调用。
	 */
	void animateCamera(XCameraUpdate update, CancelableCallback callback);

	/**
	 * 平移地图，指定地图动画持续的时间和回调{@link CancelableCallback}。
	 * @see  #animateCamera(XCameraUpdate, CancelableCallback)
	 * @param update -创建{@link XCameraUpdate}对象位置更改使用XCameraUpdateFactory中的创建对象
	 * @see XCameraUpdateFactory
	 * @param duration -动画持续时间，毫秒。
	 * @param callback 动画结束或取消时的回调对象
	 */
	void animateCamera(final XCameraUpdate update, final long duration, final CancelableCallback callback);

	/**
	 * 中止当前任何正在地图视图中进行的动画。
	 */
	void stopAnimation();

	/**
	 * 地图是否显示实时交通状况
	 * @param enabled -是否显示实时交通状况
	 */
	void setTrafficEnabled(boolean enabled);

	/**
	 * 自定义InfoWindow界面接口
	 */
	interface InfoWindowAdapter{

		/**
		 * 定义infowindow 样式
		 */
		View getInfoWindow(XMarker marker);
		/**
		 * 定义infowindow 内容
		 */
		View getInfoContents(XMarker marker);
	}
	/**
	 * 设置自定义InfoWindow样式变换
	 * @param adapter -设置的InfoWindowAdapter对象。
	 * @see InfoWindowAdapter
	 */
	void setInfoWindowAdapter(InfoWindowAdapter adapter);
	/**
	 * 移除地图上所有的标记，叠加层。
	 */
	void clear();

	/**
	 * 添加一个标记
	 * @param options - 设置的{@link XMarkerOptions}对象
	 * @see com.zendavo.api.maps.model.XMarker
	 */
	XMarker addMarker(XMarkerOptions options);



	/**
	 * 添加一个圆形覆盖物
	 * @param options - 设置的{@link XCircleOptions}对象
	 * @see com.zendavo.api.maps.model.XCircle
	 */
	XCircle addCircle(XCircleOptions options);
	/**
	 * 添加一个多边形覆盖物
	 * @param options - 设置的{@link XPolygonOptions}对象
	 * @see com.zendavo.api.maps.model.XPolygon
	 */
	XPolygon addPolygon(XPolygonOptions options);

	/**
	 * 添加一个折线覆盖物
	 * @param options - 设置的{@link XPolylineOptions}对象
	 * @see com.zendavo.api.maps.model.XPolyline
	 */
	XPolyline addPolyline(XPolylineOptions options);

	/**
	 * 设置地图最大缩放级别
	 * @param zoomLevel - 缩放级别的值
	 */
	void setMaxZoomLevel(float zoomLevel);

	/**
	 * 设置地图显示的最小缩放级别。
	 * @param zoomLevel - 缩放级别的值
	 */
	void setMinZoomLevel(float zoomLevel);

	/**
	 * 将最小和最大缩放级别恢复为默认值。
	 */
	public void resetMinMaxZoomPreference();

	/**
	 * 设置定位样式对象。
	 * @param myLocationStyle {@link XMyLocationStyle}对象
	 * @see XMyLocationStyle
	 */
	void setMyLocationStyle(XMyLocationStyle myLocationStyle);

	/**
	 * 启用或禁用定位图层。
	 * @param enabled true表示启用定位图层；false表示禁用定位图层
	 */
	void setMyLocationEnabled(boolean enabled);

	/**
	 *  定制显示标注文本的图层
	 */
	void setMapTextZIndex(int zIndex);

}
