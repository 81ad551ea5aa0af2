/*
 * Process-wide registry of Connection objects keyed by their handle, created on the first
 * getInstance call. ActionListener and MqttMsgCallback find connections here by handle.
 */
package com.garvoza.client.lib.mqtt;

import java.util.HashMap;
import java.util.Map;

/**
 * 连接管理
 */
public class Connections
{
	private HashMap<String, Connection> connections = null;



	private Connections()
	{
		connections = new HashMap<>();
	}

    private static class SingletonHolder
	{
		/**
		 * Created when the holder class is first initialized, which the JVM does once, on the
		 * first getInstance call.
		 */
		private static final Connections INSTANCE = new Connections();

	}

    public static Connections getInstance()
	{
		return SingletonHolder.INSTANCE;
	}

	public Connection getConnection(String handle)
	{
		return connections.get(handle);
	}

	public void addConnection(Connection connection)
	{
		if(connection == null) {
			return;
		}
		// Keeps the existing entry when the handle is already present; updateConnection replaces
		// it instead.
		if(!connections.containsKey(connection.handle())){
			connections.put(connection.handle(), connection);
		}
	}

	/**
	 * Returns the live map, so changes made by callers change the registry.
	 */
	public Map<String, Connection> getConnections()
	{
		return connections;
	}

	public void removeConnection(Connection connection)
	{
		if(connection == null) {
			return;
		}
		connections.remove(connection.handle());
	}

	public void updateConnection(Connection connection)
	{
		if(connection == null) {
			return;
		}
		connections.put(connection.handle(), connection);
	}

}
