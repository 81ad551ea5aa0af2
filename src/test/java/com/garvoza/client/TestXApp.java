package com.garvoza.client;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.lib.app.XApp;
import com.garvoza.client.lib.mqtt.Connections;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashSet;
import java.util.Set;

/**
 * The application of every test and of the start (robolectric.properties): XApp, after ARouter's
 * static state, which outlives one test in the JVM, is reset so ARouter.init takes this test's
 * application.
 *
 * Robolectric neither creates nor binds a declared service. The MQTT client (MqttAndroidClient)
 * starts and binds Paho's MqttService through this application, so here that service is created,
 * started and bound as the platform does it (onCreate, onStartCommand, onBind with the client's
 * intent, onServiceConnected on the main looper), and the client connects to the broker. The
 * service of the test before, and the app's connection registry, whose clients belonged to it, go
 * with that test.
 */
public class TestXApp extends XApp {

    /**
     * Static so the service outlives the application it was created under, which lets the next
     * test's onCreate destroy it.
     */
    private static ServiceController<MqttService> mqttService;
    /**
     * Never reset, so every onStartCommand gets a new start id, across tests as well.
     */
    private static int startId;
    /**
     * Holds the connections bound to the MQTT service here, so unbindService can tell them apart
     * from connections the platform handles.
     */
    private final Set<ServiceConnection> mqttConnections = new HashSet<>();

    @Override
    public void onCreate() {
        // ARouter resets its state only in debug mode, so debug is turned on before destroy.
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notInitYet) {
            // first test of the JVM
        }
        if (mqttService != null) {
            try {
                mqttService.destroy();
            } catch (IllegalArgumentException receiversWentWithTheirTest) {
                // the clients are disconnected first; the receivers were already dropped
            }
            mqttService = null;
        }
        // Cleared before super.onCreate, so the app starts with no clients that belonged to the
        // destroyed service.
        Connections.getInstance().getConnections().clear();
        super.onCreate();
    }

    @Override
    public ComponentName startService(Intent service) {
        if (!isMqttService(service)) {
            return super.startService(service);
        }
        // Flags 0 is a plain start.
        mqttService(service).startCommand(0, ++startId);
        return service.getComponent();
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if (!isMqttService(service)) {
            return super.bindService(service, conn, flags);
        }
        // Binding creates the service if nothing has started it yet. The flags are ignored.
        IBinder binder = mqttService(service).get().onBind(service);
        mqttConnections.add(conn);
        ComponentName name = service.getComponent();
        // Posted rather than called directly, as the platform does it: bindService returns true
        // first, and the connection comes later on the main looper.
        new Handler(Looper.getMainLooper()).post(() -> conn.onServiceConnected(name, binder));
        return true;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Unbinding the MQTT service only forgets the connection. The service keeps running until
        // the next test's onCreate destroys it.
        if (!mqttConnections.remove(conn)) {
            super.unbindService(conn);
        }
    }

    private static boolean isMqttService(Intent intent) {
        return intent.getComponent() != null
                && MqttService.class.getName().equals(intent.getComponent().getClassName());
    }

    private static ServiceController<MqttService> mqttService(Intent intent) {
        // The first intent builds and creates the service. Later intents reuse it.
        if (mqttService == null) {
            mqttService = Robolectric.buildService(MqttService.class, intent).create();
        }
        return mqttService;
    }
}
