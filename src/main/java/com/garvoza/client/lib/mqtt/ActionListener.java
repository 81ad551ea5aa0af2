/*
 * Reacts to the outcome of asynchronous Paho MQTT operations. Each instance is bound to one Action
 * and one Connection, and onSuccess and onFailure branch on that action. For connect and
 * disconnect outcomes, it looks the connection up again in the Connections registry by the handle
 * captured at construction and sets its status. For subscribe and publish outcomes, it only logs.
 * After a successful connect, it resubscribes every topic stored on the connection given to the
 * constructor.
 */
package com.garvoza.client.lib.mqtt;

import android.util.Log;

import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class ActionListener implements IMqttActionListener
{
    /**
     * Same tag string as MqttMsgCallback, so both classes' log output can be filtered together.
     */
    private static final String TAG_LOG = "MQTTLOG";

    /** 操作 */
    private final Action action;

    /** 当前连接 */
    private final Connection connection;

    /** 客户端句柄 */
    private final String clientHandle;

    /**
     * 动作
     */
    public enum Action
    {
        /** 连接 */
        CONNECT,

        /** 断开 */
        DISCONNECT,

        /** 订阅 */
        SUBSCRIBE,

        /** 发布 */
        PUBLISH;
    }

    /**
     * Reads the handle once. Status changes go to whatever object Connections holds under that
     * handle, while resubscribing uses this original object; after Connections.updateConnection
     * swaps in a new object under the same handle, the two can differ. A null connection throws
     * NullPointerException here.
     */
    public ActionListener(Action action, Connection connection)
    {
        this.action = action;
        this.connection = connection;
        this.clientHandle = connection.handle();
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken)
    {
        // A null action makes this switch throw NullPointerException; the default branch runs only
        // for an Action constant added without a case here.
        switch (action)
        {
            case CONNECT:
                connect();
                break;
            case DISCONNECT:
                disconnect();
                break;
            case SUBSCRIBE:
                subscribe();
                break;
            case PUBLISH:
                publish();
                break;
            default:
                Log.e(TAG_LOG, "unknown action");
                break;
        }
    }

    private void publish()
    {
        Log.d(TAG_LOG, "publish succeed");
    }

    private void subscribe()
    {
        Log.d(TAG_LOG, "subscribe succeed");
    }

    private void disconnect()
    {
        // Looks the connection up by handle instead of using the stored one, so a connection
        // already removed from Connections is only logged and left unchanged.
        Connection c = Connections.getInstance().getConnection(clientHandle);
        if (c == null) {
            Log.e(TAG_LOG, "can't not find connection, clientHandle:" + clientHandle);
            return;
        }
        c.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
        Log.i(TAG_LOG, c.handle() + " disconnected.");
    }

    private void connect()
    {
        Connection c = Connections.getInstance().getConnection(clientHandle);
        if (c == null) {
            Log.e(TAG_LOG, "can't not find connection, clientHandle:" + clientHandle);
            return;
        }
        // Status becomes CONNECTED before resubscribing, so isConnected() is true even if a
        // topic below fails.
        c.changeConnectionStatus(Connection.ConnectionStatus.CONNECTED);

        // restore any subscriptions that were established previously
        // Resubscribes every stored topic with its stored QoS, using the connection given to the
        // constructor. A topic that fails is logged, and the later topics are still resubscribed.
        ArrayList<Subscription> subscriptions = this.connection.getSubscriptions();

        // getSubscriptions returns a fresh list, so the loop is unaffected if the topic map
        // changes while it runs.
        for (Subscription subscription : subscriptions) {
            try {
                Log.i(TAG_LOG, "auto-subscribing to: " + subscription.getTopic());
                // The two-argument subscribe attaches no listener, so this catch sees only
                // exceptions thrown by the call itself, not a later asynchronous refusal.
                this.connection.getClient().subscribe(subscription.getTopic(), subscription.getQos());
            }
            catch (MqttException e) {
                Log.e(TAG_LOG, "failed to auto-subscribe: " + e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception)
    {
        // Mirrors onSuccess, with each branch receiving the failure cause.
        switch (action)
        {
            case CONNECT:
                connect(exception);
                break;
            case DISCONNECT:
                disconnect(exception);
                break;
            case SUBSCRIBE:
                subscribe(exception);
                break;
            case PUBLISH:
                publish(exception);
                break;
            default:
                Log.e(TAG_LOG, "unknown action");
                break;
        }

    }

    private void connect(Throwable exception)
    {
        // A failed connect leaves the status as ERROR, unless the connection is no longer registered.
        Connection c = Connections.getInstance().getConnection(clientHandle);
        if (c != null) c.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
        Log.e(TAG_LOG, "client failed to connect");
        logException(exception);
    }

    private void subscribe(Throwable exception)
    {
        Log.e(TAG_LOG, "subscribe fail");
        logException(exception);
    }

    private void publish(Throwable exception)
    {
        Log.e(TAG_LOG, "publish failed:");
        logException(exception);
    }

    private void disconnect(Throwable exception)
    {
        // A failed disconnect still marks the connection DISCONNECTED, if it is still registered.
        Connection c = Connections.getInstance().getConnection(clientHandle);
        if (c != null) c.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
        Log.e(TAG_LOG, "disconnect failed - an error occured");
        logException(exception);
    }

    private void logException(Throwable exception)
    {
        // The cause can be null, in which case only the caller's own message is logged.
        if (exception != null) {
            Log.e(TAG_LOG, "Throwable" + exception.getMessage());
        }
    }
}
