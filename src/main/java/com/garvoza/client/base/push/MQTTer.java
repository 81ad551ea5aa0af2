/*
 * Holds one MQTT connection that subscribes to a per-member topic and feeds each received payload
 * to Dispatcher. The constructor builds a ConnectionModel. persistAndConnect then creates the
 * Connection, registers this object as message and connection-lost listener, starts an
 * asynchronous connect, and registers the connection in the shared Connections registry under
 * clientHandle. onDestroy and connectionLost both look the connection up by that handle, so the
 * registry entry is the state they share.
 */
package com.garvoza.client.base.push;

import android.content.Context;
import android.util.Log;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.mqtt.ActionListener;
import com.garvoza.client.lib.mqtt.Connection;
import com.garvoza.client.lib.mqtt.ConnectionModel;
import com.garvoza.client.lib.mqtt.Connections;
import com.garvoza.client.lib.mqtt.IConnectionLostListener;
import com.garvoza.client.lib.mqtt.IReceivedMessageListener;
import com.garvoza.client.lib.mqtt.MqttMsgCallback;
import com.garvoza.client.lib.mqtt.ReceivedMessage;
import com.garvoza.client.lib.mqtt.Subscription;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

class MQTTer implements IReceivedMessageListener, IConnectionLostListener {

    private final static int    SERVERPORT  = 1883;
    private final static int    KEEPALIVE   = 30;
    private final static int    TIMEOUT     = 80;
    private final static int    LWTQOS      = 1;
    private final static String USERNAME    = "demo_user";
    private final static String PASSWORD    = "YOUR_MQTT_PASSWORD";

    private Subscription allSubscription;

    private String allTopic;
    private String clientHandle;

    private Context mContext;

    /**
     * 构造函数
     */
    MQTTer(Context context) {

        String host = APPCfg.MQTT_HOST;
        // Topic is "/passenger/" + app key + "/" + member id. For example, member 42 ends in
        // "/42", and with no stored id the topic ends in "/0".
        allTopic = "/passenger/" + APPCfg.APP_KEY + "/" + Dao.instance().getPreferences().getLong("member_id", 0);

        ConnectionModel model = new ConnectionModel();
        // The topic doubles as the client id, so each member gets a distinct id. With clean
        // session off, the MQTT broker keeps that client's subscription and queued QoS 1 messages
        // across reconnects.
        model.setClientId(allTopic);
        model.setServerHostName(host);

        model.setServerPort(SERVERPORT);
        model.setUsername(USERNAME);
        model.setPassword(PASSWORD);

        model.setLwtQos(LWTQOS);

        model.setTimeout(TIMEOUT);
        model.setKeepAlive(KEEPALIVE);
        model.setCleanSession(false);

        // Handle is host plus "-" plus port, e.g. "host-1883". It contains no member id, so every
        // instance uses the same registry key.
        clientHandle = model.getServerHostName() + "-" + model.getServerPort();
        model.setClientHandle(clientHandle);

        mContext = context.getApplicationContext();

        persistAndConnect(model);
    }

    /**
     * 连接
     * @param model 认证信息
     */
    private void persistAndConnect(ConnectionModel model) {

        Connection c = Connection.createConnection(
                model.getClientHandle(), model.getClientId(),
                model.getServerHostName(), model.getServerPort(),
                mContext, model.isTlsConnection());

        c.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);

        // QoS 1 subscription kept in a field so onDestroy unsubscribes the very object that was
        // added.
        allSubscription = new Subscription(allTopic, 1);
        c.addSubscription(allSubscription);

        c.getClient().setCallback(new MqttMsgCallback(model.getClientHandle()));

        MqttConnectOptions conOpt = model.getOptions();
        c.setConnectionOptions(conOpt);
        c.addReceivedMessageListener(this);
        c.addConnectionLostListener(this);

        try {
            ActionListener callback = new ActionListener(ActionListener.Action.CONNECT, c);
            // connect is asynchronous and its outcome goes to the ActionListener. An MqttException
            // here is only printed, and the connection is still added to Connections below.
            c.getClient().connect(conOpt, null, callback);
        } catch (MqttException e) {
            e.printStackTrace();
        }

        Connections.getInstance().addConnection(c);
    }

    /**
     * Unsubscribes, disconnects and takes the connection out of Connections, so that nothing
     * reconnects it and the next MQTTer's connection is the one registered.
     */
    void onDestroy() {
        // 获得当前连接及其客户端
        Connection connection = Connections.getInstance().getConnection(clientHandle);
        // With nothing registered under the handle there is nothing to unsubscribe or disconnect.
        if (connection == null) return;

        if (allSubscription != null) {
            try {
                connection.unSubscribe(allSubscription);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        try {
            // Disconnect is attempted only while connected, but unregisterResources and removal
            // from the registry run in either case.
            if (connection.getClient().isConnected()) connection.getClient().disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        connection.getClient().unregisterResources();
        Connections.getInstance().removeConnection(connection);
    }

    /**
     * 实现 IReceivedMessageListener
     */
    @Override
    public void onMessageReceived(ReceivedMessage msg) {
        if (msg == null) return;
        // Payload bytes are decoded with the platform default charset before dispatch.
        String content = new String(msg.getMessage().getPayload());
        Dispatcher.dispatch(mContext, content);
    }

    /**
     * 实现 IConnectionLostListener
     */
    @Override
    public void connectionLost(Throwable cause) {
        // Reconnects with the options stored on the registered connection. Once onDestroy has
        // removed it from Connections, the lookup yields null and no reconnect is tried.
        Log.e("MQTTer", "重连");

        // 获得当前连接及其客户端
        Connection c = Connections.getInstance().getConnection(clientHandle);
        if (c != null) {
            MqttConnectOptions conOpt = c.getConnectOptions();
            ActionListener callback = new ActionListener(ActionListener.Action.CONNECT, c);
            try {
                c.getClient().connect(conOpt, null, callback);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
}
