/*
 * Abstract entry point that creates a map fragment from optional XMapOptions and builds
 * XLatLngBounds from its southwest and northeast corners.
 */
package com.zendavo.api.maps;

import android.support.annotation.Nullable;

import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XLatLngBounds;

public interface XMapFactory {

	XMapSupportFragment getMapFragment(@Nullable final XMapOptions mapOptions);

	XLatLngBounds createBounds(LatLng southwest, LatLng northeast);

}
