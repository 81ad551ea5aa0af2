// Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory of the Alibaba cloud push SDK, which can't
// be had here: init gives the install a device id (made once, then kept in the app's preferences, as the real
// channel keeps it for the install), which getCloudPushService().getDeviceId() answers. Nothing is pushed through
// it; the app's pushes come over MQTT.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;

import java.util.UUID;

public final class PushServiceFactory {

    private static volatile String deviceId;

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    public static CloudPushService getCloudPushService() {
        return () -> deviceId;
    }
}
