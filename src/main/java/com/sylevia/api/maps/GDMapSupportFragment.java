/*
 * Owns a TextureSupportMapFragment created from optional XMapOptions. It hands out both the
 * Android Fragment, for placing in a layout, and an XMap wrapper over that fragment's AMap. getMap
 * yields a working map only once the fragment's own getMap returns non-null; earlier calls get a
 * wrapper around null that ignores forwarded calls.
 */
package com.sylevia.api.maps;

import android.support.v4.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureSupportMapFragment;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.XMapOptions;
import com.zendavo.api.maps.XMapSupportFragment;

class GDMapSupportFragment implements XMapSupportFragment {

    /**
     * Created in the constructor and never replaced, so getFragment always returns the same
     * instance.
     */
    private final TextureSupportMapFragment aSupportFragment;

    /**
     * Cached XMap wrapper; stays null until the fragment first returns a non-null AMap.
     */
    private GDMap map;

    private GDMapSupportFragment(XMapOptions options) {
        if (options == null) {
            aSupportFragment = TextureSupportMapFragment.newInstance();
        } else {
            // Copies each XMapOptions flag onto AMapOptions.
            aSupportFragment = TextureSupportMapFragment.newInstance(new AMapOptions()
                    .compassEnabled(options.getCompass())
                    .rotateGesturesEnabled(options.getRotateGestures())
                    .scaleControlsEnabled(options.getScaleControls())
                    .scrollGesturesEnabled(options.getScrollGestures())
                    .tiltGesturesEnabled(options.getTiltGestures())
                    .zoomControlsEnabled(options.getZoomControls())
                    .zoomGesturesEnabled(options.getZoomGestures())
                    .mapType(options.getMapType())
            );
        }
    }

    static GDMapSupportFragment newInstance(final XMapOptions options) {
        return new GDMapSupportFragment(options);
    }

    @Override
    public Fragment getFragment() {
        return aSupportFragment;
    }

    @Override
    public XMap getMap() {
        // Built once and cached, so one wrapper, and its stored listeners, is used for all
        // callers; while the AMap is not ready yet, a wrapper around null is returned uncached.
        if (map == null) {
            AMap aMap = aSupportFragment.getMap();
            if (aMap == null) return new GDMap(null);
            map = new GDMap(aMap);
        }
        return map;
    }
}
