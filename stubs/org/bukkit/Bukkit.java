package org.bukkit;

/** Stand-in for the Bukkit API's Bukkit (not the real one): hands static calls to the stand-in server. */
public final class Bukkit {
	static Server server;

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
