/*
 * Adapts an AMap BitmapDescriptor to the XBitmapDescriptor interface by forwarding bitmap and size
 * queries to it. getInstance exposes the wrapped object so other wrappers, such as GDPolyline's
 * texture setter, can cast it back.
 */
package com.sylevia.api.maps;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptor;
import com.zendavo.api.maps.model.XBitmapDescriptor;

class GDBitmapDescriptor implements XBitmapDescriptor {

    private BitmapDescriptor realDescriptor;

    GDBitmapDescriptor(BitmapDescriptor realDescriptor) {
        this.realDescriptor = realDescriptor;
    }

    @Override
    public Bitmap getBitmap() {
        return realDescriptor.getBitmap();
    }

    @Override
    public int getWidth() {
        return realDescriptor.getWidth();
    }

    @Override
    public int getHeight() {
        return realDescriptor.getHeight();
    }


    @Override
    public void recycle() {
        realDescriptor.recycle();
        // After recycle, getInstance returns null, and the other getters must not be called
        // because they dereference this field.
        realDescriptor = null;
    }


    @Override
    public Object getInstance() {
        return realDescriptor;
    }
}
