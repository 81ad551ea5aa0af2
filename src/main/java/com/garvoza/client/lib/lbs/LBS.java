/*
 * Static entry points that hand out the map, web-service, location, bitmap-descriptor and utility
 * objects. Each is typed by an imported X-prefixed API type and built by the GD-prefixed
 * implementation classes, so callers see only the X types. The class also computes the surface
 * distance between two latitude/longitude points from their chord through a unit sphere.
 */
package com.garvoza.client.lib.lbs;

import android.content.Context;

import com.sylevia.api.location.GDLocationClient;
import com.sylevia.api.maps.GDBitmapDescriptorFactory;
import com.sylevia.api.maps.GDMapFactory;
import com.sylevia.api.services.GDWSFactory;
import com.sylevia.api.utils.GDUtilFactory;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendavo.api.location.XLocationClient;
import com.zendavo.api.maps.XMapFactory;
import com.zendavo.api.maps.model.XBitmapDescriptorFactory;
import com.zendavo.api.services.XWSFactory;
import com.zendavo.api.utils.XUtilFactory;

public class LBS {
    public static XMapFactory getMapFactory() {
        return GDMapFactory.create();
    }

    public static XWSFactory getWSFactory() {
        return GDWSFactory.create();
    }

    public static XLocationClient getLocationClient(Context context) {
        // The client is given the application context rather than the caller's context.
        return new GDLocationClient(context.getApplicationContext());
    }

    public static XBitmapDescriptorFactory getBitmapDescriptorFactory() {
        return GDBitmapDescriptorFactory.create();
    }

    public static XUtilFactory getUtilFactory() {
        return GDUtilFactory.create();
    }

    /**
     * 计算球面两点的距离*
     *
     * @return 单位米
     */
    public static float calculateLineDistance(double startLat, double startLng,
                                              double endLat, double endLng) {
        // A coordinate of exactly 0 is treated as unset and gives a distance of 0. Points lying on
        // the equator or the prime meridian therefore also return 0.
        if (startLat == 0 || startLng == 0 || endLat == 0 || endLng == 0) {
            return 0;
        }
        float distance = 0.0f;
        double x1, y1, x2, y2, z1, z2, z;
        // The constant is π/180.
        double radLon1 = startLng * 0.01745329251994329; // 角度转换为弧度
        double radLat1 = startLat * 0.01745329251994329;
        double radLon2 = endLng * 0.01745329251994329;
        double radLat2 = endLat * 0.01745329251994329;
        try {
            // Each point becomes a unit vector. `z` is the straight chord between the two vectors,
            // and `asin(z/2)` is half the central angle.
            x1 = Math.sin(radLon1) * Math.cos(radLat1);
            y1 = Math.sin(radLat1);
            z1 = Math.cos(radLon1) * Math.cos(radLat1);
            x2 = Math.sin(radLon2) * Math.cos(radLat2);
            y2 = Math.sin(radLat2);
            z2 = Math.cos(radLon2) * Math.cos(radLat2);
            z = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)
                    + (z1 - z2) * (z1 - z2));
            // The constant is twice an Earth radius of about 6371 km. For two points on one
            // meridian 1° apart, the chord is about 0.017453, `asin` of 0.0087265 is about
            // 0.0087266, and the distance is about 111195 m.
            distance = (float) (Math.asin(z / 2) * 12742001.5798544);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return distance;
    }
}
