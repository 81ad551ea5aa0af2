/*
 * Builds XBitmapDescriptor values from assets, bitmaps, files, paths, resources or views by
 * calling AMap's static BitmapDescriptorFactory and wrapping each result in a new
 * GDBitmapDescriptor. The constructor is private, so instances come only from create, and the
 * factory holds no state.
 */
package com.sylevia.api.maps;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.zendavo.api.maps.model.XBitmapDescriptor;
import com.zendavo.api.maps.model.XBitmapDescriptorFactory;

public class GDBitmapDescriptorFactory implements XBitmapDescriptorFactory {

    /**
     * Returns a fresh factory on each call; since the factory has no fields, every instance
     * behaves the same.
     */
    public static XBitmapDescriptorFactory create() {
        return new GDBitmapDescriptorFactory();
    }

    @Override
    public XBitmapDescriptor fromAsset(String assetName) {
        return convert(BitmapDescriptorFactory.fromAsset(assetName));
    }


    @Override
    public XBitmapDescriptor fromBitmap(Bitmap bitmap) {
        return convert(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public XBitmapDescriptor fromFile(String fileName) {
        return convert(BitmapDescriptorFactory.fromFile(fileName));
    }

    @Override
    public XBitmapDescriptor fromPath(String imagePath) {
        return convert(BitmapDescriptorFactory.fromPath(imagePath));
    }

    @Override
    public XBitmapDescriptor fromResource(int resourceId) {
        return convert(BitmapDescriptorFactory.fromResource(resourceId));
    }

    @Override
    public XBitmapDescriptor fromView(View view) {
        return convert(BitmapDescriptorFactory.fromView(view));
    }

    /**
     * The AMap result is wrapped without a null check, so a null descriptor yields a wrapper whose
     * getInstance returns null.
     */
    private XBitmapDescriptor convert(BitmapDescriptor descriptor) {
        return new GDBitmapDescriptor(descriptor);
    }

    private GDBitmapDescriptorFactory() {

    }
}
