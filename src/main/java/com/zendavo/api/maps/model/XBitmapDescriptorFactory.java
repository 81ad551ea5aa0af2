package com.zendavo.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 描述一个XBitmapDescriptor的工厂类
 * @see XBitmapDescriptor
 */
public interface XBitmapDescriptorFactory {


  /**
   * 返回一个从Asset文件中加载位图的BitmapDescriptor。
   *
   * @param assetName Asset中资源的名称。例如，如果您的Asset文件夹包含了apple.png文件，然后您
   * 将利用“apple.png”来调用此函数。
   */
  XBitmapDescriptor fromAsset(String assetName);

  /**
   * 返回一个从Android资源中加载位图的BitmapDescriptor。
   *
   * @param resourceId Android应用程序中资源的 ID。例如，如果您的应用程序包含了apple.png，
   * 然后您将利用 R.drawable.apple来调用此函数。
   */
  XBitmapDescriptor fromResource(int resourceId);

  /**
   * 返回一个从Bitmap中加载位图的BitmapDescriptor。
   *
   * @param image 获取图像。
   */
  XBitmapDescriptor fromBitmap(Bitmap image);

  /**
   * 返回一个从图片文件中加载位图的BitmapDescriptor。
   *
   * @param imageFilePath 图片文件的路径。
   */
  XBitmapDescriptor fromPath(String imageFilePath);

  /**
   * 本地图片文件，返回一个从图片文件中加载位图的BitmapDescriptor。
   * @param fileName 本地图片文件名称。
   */
  XBitmapDescriptor fromFile(String fileName);

  /**
   * 用View生成自定义Bitmap
   *
   * @param view 获取图片的view资源
   * @return view对应的XBitmapDescriptor
   */
  XBitmapDescriptor fromView(View view);
}
