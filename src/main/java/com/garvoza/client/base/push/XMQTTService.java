package com.garvoza.client.base.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Owns the push connection while it runs: MQTTer connects and subscribes to the member's topic
 * when the service is created and unsubscribes and disconnects when it is stopped (XPushManger starts
 * and stops it).
 */
public class XMQTTService extends Service {

    private MQTTer mqtter;

    @Override
    public void onCreate() {
        super.onCreate();
        mqtter = new MQTTer(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it, so onCreate
        // connects again. The intent itself is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mqtter != null) {
            mqtter.onDestroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and stopped, never bound.
        return null;
    }
}
