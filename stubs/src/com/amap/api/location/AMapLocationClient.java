// Stand-in for com.amap.api.location.AMapLocationClient of the AMap location SDK (which needs a device): reports
// this machine's test position, the system property amap.location ("lat,lng", by default by Tiananmen in
// Beijing), on the main looper, once or every interval; the address comes from the nearest of the search
// stand-in's places. An empty or unreadable setting gives failed fixes (error code 13, no position).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    public static final String POSITION_PROPERTY = "amap.location";
    private static final String DEFAULT_POSITION = "39.907500,116.397200";
    private static final int ERROR_NO_POSITION = 13;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable fix = this::fix;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    /**
     * The context is ignored in this stub, unlike the SDK's client, which needs it to get fixes
     * from the device.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void fix() {
        AMapLocation location = locate();
        if (option.onceLocation) {
            started = false;
        } else {
            handler.postDelayed(fix, option.interval);
        }
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation();
        String[] position = System.getProperty(POSITION_PROPERTY, DEFAULT_POSITION).split(",");
        try {
            location.setLatitude(Double.parseDouble(position[0].trim()));
            location.setLongitude(Double.parseDouble(position[1].trim()));
        } catch (RuntimeException e) {
            location.errorCode = ERROR_NO_POSITION;
            location.errorInfo = "no position: " + POSITION_PROPERTY + " is not \"lat,lng\"";
            return location;
        }
        // A fixed 30 m accuracy in this stub, whereas the SDK reports each fix's own accuracy.
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        if (option.needAddress) {
            Places.Place p = Places.nearest(location.getLatitude(), location.getLongitude());
            location.country = "中国";
            location.province = p.province;
            location.city = p.city;
            location.cityCode = p.cityCode;
            location.district = p.district;
            location.adCode = p.adCode;
            location.poiName = p.name;
            location.address = p.region() + p.address + p.name;
            location.description = "在" + p.name + "附近";
        }
        return location;
    }
}
