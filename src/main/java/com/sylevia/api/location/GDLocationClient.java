/*
 * Adapter from the app's location client interface to AMap's. It owns one AMapLocationClient,
 * turns option objects into AMap options, and wraps each X listener in an AMap listener that
 * converts fixes to GDLocation. The map from each X listener to its wrapper lets
 * unRegisterLocationListener find the right AMap listener later.
 */
package com.sylevia.api.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zendavo.api.location.XLocationClient;
import com.zendavo.api.location.XLocationClientOption;
import com.zendavo.api.location.XLocationListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps an AMapLocationClient. A failed fix reaches the X listeners as null. After onDestroy the
 * client is gone and every call does nothing.
 */
public class GDLocationClient implements XLocationClient {

    private AMapLocationClient client;
    /**
     * Keyed by the caller's listener, so a listener registered twice is wrapped only once and can
     * be found again for removal.
     */
    private final Map<XLocationListener, AMapLocationListener> listeners = new HashMap<>();

    public GDLocationClient(Context context) {
        client = new AMapLocationClient(context);
    }

    @Override
    public void startLocation() {
        if (client != null) {
            client.startLocation();
        }
    }

    /**
     * True while a request runs; a one-shot client has stopped once its fix arrived.
     */
    @Override
    public boolean isStarted() {
        return client != null && client.isStarted();
    }

    @Override
    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    @Override
    public void setLocationOption(XLocationClientOption option) {
        if (client != null && option != null) {
            // A fresh AMap option is built from each X option, so any field not copied here stays
            // at AMap's default rather than keeping an earlier value.
            client.setLocationOption(new AMapLocationClientOption()
                    .setInterval(option.getInterval())
                    .setOnceLocation(option.isOnceLocation())
                    .setNeedAddress(option.isNeedAddress())
                    .setGpsFirst(option.isGpsFirst())
                    .setHttpTimeOut(option.getHttpTimeOut())
                    .setLocationCacheEnable(option.isLocationCacheEnable())
                    .setSensorEnable(option.isSensorEnable()));
        }
    }

    @Override
    public void onDestroy() {
        if (client != null) {
            client.onDestroy();
            // Nulling the client makes later calls do nothing. The listener map is cleared
            // afterwards so no wrapper outlives the client.
            client = null;
        }
        listeners.clear();
    }

    @Override
    public void setLocationListener(final XLocationListener listener) {
        // A call after onDestroy, a null listener or a listener already present does nothing, so
        // each X listener gets at most one wrapper.
        if (client == null || listener == null || listeners.containsKey(listener)) {
            return;
        }
        AMapLocationListener aListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // AMap delivers failures as a location with an error code and no position.
                listener.onLocationChanged(location == null || location.getErrorCode() != 0
                        ? null : new GDLocation(location));
            }
        };
        listeners.put(listener, aListener);
        client.setLocationListener(aListener);
    }

    @Override
    public void unRegisterLocationListener(XLocationListener listener) {
        // The map entry is removed even after onDestroy or for an unknown listener. A wrapper is
        // unregistered from AMap only if one was found and the client is still alive.
        AMapLocationListener aListener = listeners.remove(listener);
        if (client != null && aListener != null) {
            client.unRegisterLocationListener(aListener);
        }
    }
}
