// Stand-in for com.amap.api.maps.TextureSupportMapFragment of the AMap 3D map SDK: a support Fragment whose view
// is a plain coloured view that hosts one AMap and scrolls it when dragged.
package com.amap.api.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class TextureSupportMapFragment extends Fragment {
    private AMapOptions options = new AMapOptions();
    private AMap map;

    public static TextureSupportMapFragment newInstance() {
        return new TextureSupportMapFragment();
    }

    public static TextureSupportMapFragment newInstance(AMapOptions options) {
        TextureSupportMapFragment fragment = new TextureSupportMapFragment();
        fragment.options = options;
        return fragment;
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(options);
        }
        return map;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BitmapDescriptorFactory.init(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new MapView(inflater.getContext(), getMap());
        view.setBackgroundColor(0xffe8e4d8);
        getMap().attach(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        getMap().attach(null);
        super.onDestroyView();
    }

    private static final class MapView extends View {
        private final AMap map;
        private float lastX, lastY;

        MapView(Context context, AMap map) {
            super(context);
            this.map = map;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only single-pointer drags move the map. The SDK's map view also handles pinch zoom
            // and rotation gestures, and this view has neither.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    map.drag(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    map.dragEnd();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
