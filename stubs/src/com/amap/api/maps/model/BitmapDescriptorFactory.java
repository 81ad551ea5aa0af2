// Stand-in for com.amap.api.maps.model.BitmapDescriptorFactory of the AMap 3D map SDK: decodes icons with
// Android's BitmapFactory; each method gives null when nothing can be decoded.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptorFactory {
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    /** Called by the map fragment when it attaches, as the SDK takes its context from the map. */
    public static void init(Context context) {
        BitmapDescriptorFactory.context = context.getApplicationContext();
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return context == null ? null : fromBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static BitmapDescriptor fromFile(String fileName) {
        try (InputStream in = context.openFileInput(fileName)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static BitmapDescriptor fromPath(String absolutePath) {
        return fromBitmap(BitmapFactory.decodeFile(absolutePath));
    }

    public static BitmapDescriptor fromView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.measure(spec(lp == null ? 0 : lp.width), spec(lp == null ? 0 : lp.height));
        int w = Math.max(1, view.getMeasuredWidth()), h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return fromBitmap(bitmap);
    }

    private static int spec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
