package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Bukkit API's HandlerList (not the real one): the registered listeners, one entry a registration. */
public class HandlerList {
	public static final List<Listener> listeners = new ArrayList<>();

	public static void unregisterAll(Listener listener) {
		listeners.removeIf(registered -> registered == listener);
	}
}
