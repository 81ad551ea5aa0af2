/*
 * Receives each message that Connection.messageArrived passes on, wrapped as ReceivedMessage.
 */
package com.garvoza.client.lib.mqtt;

public interface IReceivedMessageListener {
	public void onMessageReceived(ReceivedMessage receivedMessage);
}
