package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API's PluginManager (not the real one): registers listeners and calls their event methods. */
public class PluginManager {
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		HandlerList.listeners.add(listener);
	}

	public void callEvent(Object event) throws Exception {
		for (Listener listener : new ArrayList<>(HandlerList.listeners)) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
					method.invoke(listener, event);
				}
			}
		}
	}
}
