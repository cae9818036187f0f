package org.bukkit.event.player;

/** Stand-in for the Bukkit API's PlayerJoinEvent (not the real one): a player came online. */
public class PlayerJoinEvent {
}
