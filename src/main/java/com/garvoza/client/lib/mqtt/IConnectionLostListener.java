/*
 * Called by Connection.connectionLost with the cause of the lost connection.
 */
package com.garvoza.client.lib.mqtt;

public interface IConnectionLostListener {
	public void connectionLost(Throwable cause);
}
