/*
 * Singleton front for starting and stopping the MQTT push service. initializePush and destroyPush
 * only send startService and stopService intents for XMQTTService, so the service's lifecycle, not
 * this object, owns the connection. The holder class creates the instance on the first getInstance
 * call.
 */
package com.garvoza.client.base.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class XPushManger {
    private XPushManger() {}

    public static XPushManger getInstance() {
        return XPushManger.SingletonHolder.INSTANCE;
    }

    @SuppressLint("StaticFieldLeak")
    private final static class SingletonHolder {
        private static final XPushManger INSTANCE = new XPushManger();
    }

    public void initializePush(@NonNull Context context) {
        Intent intent = new Intent(context, XMQTTService.class);
        context.startService(intent);
    }

    public void destroyPush(@NonNull Context context) {
        Intent intent = new Intent(context, XMQTTService.class);
        context.stopService(intent);
    }
}
