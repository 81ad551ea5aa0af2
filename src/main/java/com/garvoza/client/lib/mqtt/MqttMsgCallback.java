/*
 * Paho callback bound to one connection handle. It forwards lost-connection and incoming-message
 * events to whichever Connection is registered under that handle when the event arrives. If no
 * connection is registered, the event is logged and dropped.
 */
package com.garvoza.client.lib.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttMsgCallback implements MqttCallback
{
    private static final String TAG_LOG = "MQTTLOG";


    private final String clientHandle;

	public MqttMsgCallback(String handle)
    {
        this.clientHandle = handle;
    }

	@Override
	public void connectionLost(Throwable cause)
    {
        Log.e(TAG_LOG, "connection lost");
        Connection c = Connections.getInstance().getConnection(clientHandle);
        if (c != null)
        {
            // Status is set before listeners run, so during their calls isConnected already
            // returns false.
            c.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
            c.connectionLost(cause);
        }
    }

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception
    {
		// The lookup runs for every message, so an object swapped in by
		// Connections.updateConnection receives later messages.
		Connection connection = Connections.getInstance().getConnection(clientHandle);
		if(connection != null) {
			connection.messageArrived(topic, message);
		}
        else {
			Log.e(TAG_LOG, "can't find connection, clientHandle:" + clientHandle);
		}
	}

	/**
	 * Deliveries are not tracked; completion is ignored.
	 */
	@Override
	public void deliveryComplete(IMqttDeliveryToken token)
    {

	}

}
