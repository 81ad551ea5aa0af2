package com.garvoza.client.lib.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * One message as it arrived, with the topic it came on.
 */
public class ReceivedMessage {
    /**
     * The topic the message came on, which can differ from a wildcard filter it was subscribed
     * with.
     */
    private final String topic;
    private final MqttMessage message;

    public ReceivedMessage(String topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
    }

    public String getTopic() {
        return topic;
    }

    public MqttMessage getMessage() {
        return message;
    }
}
