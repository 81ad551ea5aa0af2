/*
 * Creates map fragment wrappers and bounds objects for callers coding against XMapFactory,
 * delegating to GDMapSupportFragment.newInstance and the GDLatLngBounds constructor. Each create
 * call returns a fresh factory.
 */
package com.sylevia.api.maps;

import android.support.annotation.Nullable;

import com.zendavo.api.maps.XMapFactory;
import com.zendavo.api.maps.XMapOptions;
import com.zendavo.api.maps.XMapSupportFragment;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XLatLngBounds;

public class GDMapFactory implements XMapFactory {

    public static GDMapFactory create() {
        return new GDMapFactory();
    }

    /**
     * Null options are allowed and select the no-argument TextureSupportMapFragment.newInstance
     * path.
     */
    @Override
    public XMapSupportFragment getMapFragment(@Nullable XMapOptions options) {
        return GDMapSupportFragment.newInstance(options);
    }

    @Override
    public XLatLngBounds createBounds(LatLng southwest, LatLng northeast) {
        return new GDLatLngBounds(southwest, northeast);
    }
}
