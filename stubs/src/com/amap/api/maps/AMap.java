// Stand-in for com.amap.api.maps.AMap of the AMap 3D map SDK (which needs its native library and GL): keeps the
// markers, lines, circles and camera of one map view; camera updates are applied on the main looper and reported
// to the camera-change listener, as are drags on the view. Nothing is drawn.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    // Overlays may be added and removed from timer threads (ripples), so the lists are copy-on-write.
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The SDK opens on Beijing at zoom 10. */
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private int mapType;
    private boolean myLocationEnabled;
    private boolean dragging;
    private View view;

    AMap(AMapOptions options) {
        uiSettings.scrollGestures = options.scrollGestures;
        mapType = options.mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * Applied in one step on the next main-loop turn, so onCameraChange fires once, unlike the
     * SDK, which animates through intermediate cameras.
     */
    public void animateCamera(CameraUpdate update) {
        handler.post(() -> {
            camera = update.change.apply(this, camera);
            cameraChanged(true);
        });
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers, projection);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, polylines);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options, circles);
    }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        handler.post(() -> {
            Bitmap bitmap = null;
            if (width() > 0 && height() > 0) {
                bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, bitmap == null ? 0 : 1);
        });
    }

    void attach(View view) {
        this.view = view;
    }

    int width() {
        return view == null ? 0 : view.getWidth();
    }

    int height() {
        return view == null ? 0 : view.getHeight();
    }

    /** A finger moved by (dx, dy) pixels on the view: the map follows it. */
    boolean drag(float dx, float dy) {
        if (!uiSettings.scrollGestures) {
            return false;
        }
        dragging = true;
        camera = CameraUpdateFactory.scrollBy(-dx, -dy).change.apply(this, camera);
        cameraChanged(false);
        return true;
    }

    void dragEnd() {
        if (dragging) {
            dragging = false;
            cameraChanged(true);
        }
    }

    private void cameraChanged(boolean finished) {
        OnCameraChangeListener listener = cameraChangeListener;
        if (listener != null) {
            listener.onCameraChange(camera);
            if (finished) {
                listener.onCameraChangeFinish(camera);
            }
        }
    }
}
