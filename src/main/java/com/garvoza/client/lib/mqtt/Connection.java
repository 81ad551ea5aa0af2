/*
 * Represents one MQTT client connection: a Paho MqttAndroidClient built from host, port and TLS
 * flag, its connect options, a status set by callers, subscribed topics keyed by topic string, and
 * two listener lists. ActionListener and MqttMsgCallback change the status through
 * changeConnectionStatus after finding this object in Connections by handle. isConnected reads
 * that stored status, while unSubscribe asks the client itself. MqttMsgCallback pushes incoming
 * messages and lost-connection events in through messageArrived and connectionLost, which fan out
 * to the registered listeners. The constructor is private; instances come from createConnection.
 */
package com.garvoza.client.lib.mqtt;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class Connection
{
	/**
	 * Starts as NONE; isConnected is true only for CONNECTED.
	 */
	public enum ConnectionStatus
	{
		/** 连接中  */
		CONNECTING,

		/** 已连接  */
		CONNECTED,

		/** 正在断开  */
		DISCONNECTING,

		/** 已断开  */
		DISCONNECTED,

		/** 错误 */
		ERROR,

		/** 未知  */
		NONE;
	}

	/** 客户端句柄 */
	private String clientHandle;

	/** 客户端名称 */
    private String clientId;

    /** mqtt主机地址 */
    private String host;

    /** 端口号 */
    private int port = 0;

    /** 上下文 */
    private Context context;

    /**
     * mqtt是否使用tls连接，
     * true:ssl://  false:tcp://
     */
    private boolean tlsConnection = true;

    /**
     * updateConnection replaces this client, so a reference kept from an earlier getClient call
     * points at the old, unregistered client.
     */
    private MqttAndroidClient client = null;
    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private MqttConnectOptions mqttConnectOptions;

    /** 当前连接状态  */
    private ConnectionStatus status = ConnectionStatus.NONE;

    /**
     * 订阅主题
     * key:topic 订阅主题
     * value:Subscription 具体订阅，包含最新消息
     */
    private final Map<String, Subscription>	subscriptions = new HashMap<>();

    /** 接收消息监听 */
    private final ArrayList<IReceivedMessageListener> receivedMessageListeners = new ArrayList<>();

    /** 连接断开监听 */
    private final ArrayList<IConnectionLostListener> connectionLostListeners = new ArrayList<>();

	/**
	 * Receives an already built client; host, port and TLS flag are kept here but are not used to
	 * rebuild it.
	 */
	private Connection(String clientHandle, String clientId, String host, int port, Context context, MqttAndroidClient client, boolean tlsConnection)
    {
    	this.clientHandle = clientHandle;
    	this.clientId = clientId;
    	this.host = host;
    	this.port = port;
    	this.context = context;
    	this.client = client;
    	this.tlsConnection = tlsConnection;
    }

    public static Connection createConnection(String clientHandle, String clientId, String host, int port, Context context, boolean tlsConnection)
    {
    	String serverUri;
		if(tlsConnection) {
			serverUri = "ssl://" + host + ":" + port;
		}
		else {
			serverUri = "tcp://" + host + ":" + port;
		}
		MqttAndroidClient client = new MqttAndroidClient(context, serverUri, clientId);
    	return new Connection(clientHandle, clientId, host, port, context, client, tlsConnection);
    }

    /**
     * The handle does not change, so an existing Connections entry keeps finding this object. The
     * new client gets no callback in this method.
     */
    public void updateConnection(String clientId, String host, int port, boolean tlsConnection)
    {
    	String serverUri;
		if(tlsConnection) {
			serverUri = "ssl://" + host + ":" + port;
		}
		else {
			serverUri = "tcp://" + host + ":" + port;
		}
		this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.tlsConnection = tlsConnection;
    	// The old client is disconnected and its service binding released before it is replaced;
    	// subscriptions, listeners, options and status stay as they were.
    	try {
    		// A failing disconnect is only printed, and the client is replaced anyway.
    		if (client.isConnected()) client.disconnect();
    	} catch (MqttException e) {
    		e.printStackTrace();
    	}
    	client.unregisterResources();
    	client = new MqttAndroidClient(context, serverUri, clientId);
    }

	/**
	 * Only stores the value; no listener is told of the change.
	 */
	public void changeConnectionStatus(ConnectionStatus newStatus) {
		this.status = newStatus;
	}

	public MqttAndroidClient getClient() {
		return this.client;
	}

	/**
	 * Called from MqttMsgCallback. The topic lookup is an exact string match, so a message on
	 * "a/b" updates nothing when the stored subscription is "a/#". The payload is decoded with the
	 * platform default charset, and the last message is set before listeners run, so they already
	 * see the new value.
	 */
	void messageArrived(String topic, MqttMessage message) {
		ReceivedMessage receivedMessage = new ReceivedMessage(topic, message);
		if(subscriptions.containsKey(topic) && subscriptions.get(topic) != null) {
			subscriptions.get(topic).setLastMessage(new String(message.getPayload()));
		}
		
		for(IReceivedMessageListener l : receivedMessageListeners) {
			l.onMessageReceived(receivedMessage);
		}
	}
	
	/**
	 * Listeners run in registration order on the caller's thread.
	 */
	void connectionLost(Throwable cause) {
		for(IConnectionLostListener l : connectionLostListeners) {
			l.connectionLost(cause);
		}
	}

	public String handle() {
		return this.clientHandle;
	}

	public void setConnectionOptions(MqttConnectOptions mqttConnectOptions) {
		this.mqttConnectOptions = mqttConnectOptions;
	}

	public MqttConnectOptions getConnectOptions() {
		return this.mqttConnectOptions;
	}

	/**
	 * Reflects the last value passed to changeConnectionStatus, not the client's own state.
	 */
	public boolean isConnected()
	{
		return (status == ConnectionStatus.CONNECTED);
	}

    /**
     * Builds a new list on each call, in HashMap iteration order, so no topic order is guaranteed.
     */
    public ArrayList<Subscription> getSubscriptions()
    {
        ArrayList<Subscription> subscriptionArrayList = new ArrayList<>();
        subscriptionArrayList.addAll(subscriptions.values());
        return subscriptionArrayList;
    }

    public void unSubscribe(Subscription subscription) throws MqttException
    {
        if(subscription == null) {
            return;
        }
    	// While the client is disconnected only the stored topic is dropped, so the next connect
    	// does not subscribe it again.
    	if(!getClient().isConnected())
        {
            subscriptions.remove(subscription.getTopic());
            return;
        }
        // When connected, a topic that is not stored is not unsubscribed at the broker. A stored
        // topic is removed from the map right after unsubscribe is sent, without waiting for the
        // broker.
        if(subscriptions.containsKey(subscription.getTopic()))
        {
            getClient().unsubscribe(subscription.getTopic());
    		subscriptions.remove(subscription.getTopic());
    	}
    }
    
    /**
     * Only records the topic locally, with no broker call, so it is subscribed on the next
     * successful connect. An existing topic keeps its first Subscription, even if the QoS differs.
     */
    public void addSubscription(Subscription subscription) {
    	if(subscription == null) {
    		return;
    	}
    	if(!subscriptions.containsKey(subscription.getTopic())) {
    		subscriptions.put(subscription.getTopic(), subscription);
    	}
    }

    /**
     * Stores the topic as soon as subscribe is sent, before the broker confirms; the SUBSCRIBE
     * listener only logs the outcome. If subscribe throws, nothing is stored. An already stored
     * topic is not sent again.
     */
    public void addNewSubscription(Subscription subscription) {
    	if(subscription == null) {
    		return;
    	}
    	if(!subscriptions.containsKey(subscription.getTopic())) {
    		try {
    			ActionListener callback = new ActionListener(ActionListener.Action.SUBSCRIBE, this);
				getClient().subscribe(subscription.getTopic(), subscription.getQos(), null, callback);
				subscriptions.put(subscription.getTopic(), subscription);
			}
    		catch (MqttException e) {
				e.printStackTrace();
			}
		}
    }
    
    
   
	/**
	 * Duplicates are not filtered, so a listener added twice receives each message twice; this
	 * class has no way to remove a listener.
	 */
	public void addReceivedMessageListener(IReceivedMessageListener listener) {
        receivedMessageListeners.add(listener);
    }
	
	public void addConnectionLostListener(IConnectionLostListener listener) {
        connectionLostListeners.add(listener);
    }
	
}
