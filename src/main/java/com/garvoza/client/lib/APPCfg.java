package com.garvoza.client.lib;

/**
 * App settings: the tenant key sent with every request and the hosts of the backend, the picture
 * server and the MQTT broker (all on this machine).
 */
public final class APPCfg {

    /**
     * Tenant key, sent as app_key and used in the MQTT topic /passenger/APP_KEY/member_id.
     */
    public static final String APP_KEY = "garvoza_passenger";

    /**
     * Retrofit base URL; ends with '/' because the service paths are relative.
     */
    public static final String HOST_API = "http://localhost:8960/";

    /**
     * Prefix of picture URLs; the picture key or path is appended.
     */
    public static final String HOST_PIC = "http://localhost:8960/pic/";

    /**
     * Absolute URL of the picture upload.
     */
    public static final String HOST_UP_PIC = "http://localhost:8960/upload";

    /**
     * MQTT broker host name, without scheme or port.
     */
    public static final String MQTT_HOST = "localhost";

    /**
     * Holds only constants and is never instantiated.
     */
    private APPCfg() {
    }
}
