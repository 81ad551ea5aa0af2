package com.garvoza.client.lib.mqtt;

/**
 * A topic subscribed at a QoS, with the text of the last message that came on it.
 */
public class Subscription {
    private final String topic;
    /**
     * The QoS asked for (0, 1 or 2); the broker may grant a lower one.
     */
    private final int qos;
    /**
     * Null until a message has arrived on the topic.
     */
    private String lastMessage;

    public Subscription(String topic, int qos) {
        this.topic = topic;
        this.qos = qos;
    }

    public String getTopic() {
        return topic;
    }

    public int getQos() {
        return qos;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
