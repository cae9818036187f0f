/*
 * Sends the trial banner, with the defendant and charges read from the plugin config, to every
 * online player, but only while the config marks a trial active.
 */
package me.MinoDor.Trial;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TrialTask extends BukkitRunnable{
	Trial plugin;
	TrialTask(Trial plugin) {
		this.plugin = plugin;
	}
	@Override
	public void run() {
		// The flag is read when the task runs, so a trial that ends between the join and this tick
		// sends nothing.
		if (plugin.getConfig().getBoolean("active") == true){
			for (Player playa : plugin.getServer().getOnlinePlayers()){
			playa.sendMessage(ChatColor.AQUA + "==========[" + ChatColor.GREEN + "Trial" + ChatColor.AQUA + "]==========");
			playa.sendMessage(ChatColor.BLUE + "[Trial] " + ChatColor.RED + "This server is have a trial and wants you to vote guilty or not guilty!");
			// get returns the raw stored value, and if the key is absent, string concatenation
			// prints null.
			playa.sendMessage(ChatColor.BLUE + "[Trial] " + ChatColor.RED + "On Trial: " + ChatColor.GREEN + plugin.getConfig().get("vote.name"));
			playa.sendMessage(ChatColor.BLUE + "[Trial] " + ChatColor.RED + "Charges: " + ChatColor.GREEN + plugin.getConfig().get("trial.desc"));
			playa.sendMessage(ChatColor.BLUE + "[Trial] " + ChatColor.RED + "Use command " + ChatColor.GOLD +  "/Trial Vote <Guilty> or /Trial Vote <NotGuilty>" + ChatColor.RED + " to vote!");
			playa.sendMessage(ChatColor.AQUA + "==========[" + ChatColor.GREEN + "Trial" + ChatColor.AQUA + "]==========");
			}
		}
		else{
			return;
		}
	}
	
	
}
