package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API's Player (not the real one): not an operator, so it holds what plugin.yml gives everyone. */
public class Player extends CommandSender {
	public Player(Server server, String name) {
		super(server, name);
	}

	@Override
	public boolean hasPermission(String permission) {
		return getServer().grantsEveryone(permission);
	}

	@Override
	public void sendMessage(String message) {
		getServer().print("[to " + getName() + "] ", message);
	}
}
