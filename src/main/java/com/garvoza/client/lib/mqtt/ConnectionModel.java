/*
 * Holds the settings of one MQTT connection. getOptions turns the session, timing and credential
 * settings into Paho connect options. The client id, host, port and TLS flag are left for the code
 * that builds the client and its server URI.
 */
package com.garvoza.client.lib.mqtt;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Settings of one MQTT connection: where to connect, who as, and the options the connect call
 * takes.
 */
public class ConnectionModel {
    private String clientHandle;
    private String clientId;
    private String serverHostName;
    /**
     * The standard port for plain MQTT, used unless setServerPort changes it.
     */
    private int serverPort = 1883;
    /**
     * false connects over tcp://, true over ssl://.
     */
    private boolean tlsConnection = false;
    private String username;
    private String password;
    private int lwtQos;
    /** 连接超时，秒 */
    private int timeout;
    /** 心跳间隔，秒 */
    private int keepAlive;
    private boolean cleanSession;

    public String getClientHandle() {
        return clientHandle;
    }

    public void setClientHandle(String clientHandle) {
        this.clientHandle = clientHandle;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getServerHostName() {
        return serverHostName;
    }

    public void setServerHostName(String serverHostName) {
        this.serverHostName = serverHostName;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public boolean isTlsConnection() {
        return tlsConnection;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLwtQos(int lwtQos) {
        this.lwtQos = lwtQos;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    /**
     * The options for connect, built from these settings.
     */
    public MqttConnectOptions getOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(cleanSession);
        // An unset timeout or keepAlive stays 0, which Paho reads as waiting without limit to
        // connect and sending no keep-alive pings.
        options.setConnectionTimeout(timeout);
        options.setKeepAliveInterval(keepAlive);
        // A null or empty name leaves the options without a user name, and the password below is
        // handled the same way.
        if (username != null && !username.isEmpty()) {
            options.setUserName(username);
        }
        if (password != null && !password.isEmpty()) {
            // Paho takes the password as a char array.
            options.setPassword(password.toCharArray());
        }
        return options;
    }
}
