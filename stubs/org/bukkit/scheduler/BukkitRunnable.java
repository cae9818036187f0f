package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API's BukkitRunnable (not the real one): a task for the server's main thread. */
public abstract class BukkitRunnable implements Runnable {
	public void runTask(JavaPlugin plugin) {
		plugin.getServer().runTask(this);
	}
}
