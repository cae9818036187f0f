/*
 * Runs one server-wide trial vote at a time. /trial start saves a defendant, charges and an active
 * flag in the plugin config. /trial vote records one ballot per sender name under voters, and
 * /trial end broadcasts the tally and restarts the plugin. The config is the state shared with
 * TrialTask, which reads the same keys to greet players when they join. Running tallies live in
 * two in-memory counters that onEnable rebuilds from the saved ballots, so a restart during a
 * trial keeps the count.
 */
package me.MinoDor.Trial;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Trial extends JavaPlugin implements Listener {
	protected Logger log;
	/**
	 * These counters are never written to the config. onEnable counts them again from the voters
	 * of an active trial, and they are reset to zero when a trial ends.
	 */
	int gVotes = 0;
	int ngVotes =0;
	/**
	 * Version number printed in the credits that /trial shows when given no arguments.
	 */
	double vers = 1.5;
	@Override
	public void onEnable(){
		this.getLogger().info("TrialsV.1ExampleTeam |Trials created by ExampleTeam (AuthorOne & AuthorTwo)");
		if (getConfig().contains("active")){
			getConfig().getBoolean("active");
	}
	else{
		// On first run the key is missing, so the plugin starts with no trial active and writes
		// the file at once.
		getConfig().set("active", false);
		saveConfig();
	}
		if (getConfig().getBoolean("active")){
			gVotes = 0;
			ngVotes = 0;
			// Each ballot is the joined vote text, e.g. "guilty now " splits to "guilty". The ":"
			// placeholder that start stores under voters.Votes matches neither word and is not
			// counted.
			for (Object vote : getConfig().getConfigurationSection("voters").getValues(false).values()){
				String choice = vote.toString().split(" ")[0];
				if (choice.equalsIgnoreCase("guilty")){
					gVotes++;
				}
				else if (choice.equalsIgnoreCase("notguilty")){
					ngVotes++;
				}
			}
		}
		// When the key is missing, the join banner starts switched on.
		if (!getConfig().contains("msg-status")){
			getConfig().set("msg-status", true);
			saveConfig();
		}
		if (getConfig().contains("") && getConfig().getBoolean("") == true){
		this.log = this.getLogger();
		}
		getServer().getPluginManager().registerEvents(this, this);
}
	// A login shows everyone the trial banner, unless togglemsg turned it off.
	@EventHandler
	public void onJoin(PlayerJoinEvent event){
		if (getConfig().getBoolean("msg-status")){
			// runTask defers the banner to the next server tick on the main thread instead of
			// sending it inside the join event.
			new TrialTask(this).runTask(this);
		}
	}
	@Override
	public void onDisable(){
		this.getLogger().info("TrialsV.1ExampleTeam |Trials has been disabled, either a fatal error or a server restart?");
		saveConfig();
		// A restart keeps listeners, and onEnable registers this one again.
		HandlerList.unregisterAll(this);
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Every /trial call returns true below, even for an unknown subcommand, so Bukkit never
		// prints the usage text; only other commands return false.
		if(cmd.getName().equalsIgnoreCase("Trial")){

			if (args.length == 0){	
				sender.sendMessage(ChatColor.AQUA + "Created by " + ChatColor.WHITE + "ExampleTeam");
				sender.sendMessage(ChatColor.AQUA + "Signed by " + ChatColor.WHITE + "ExampleTeam|AuthorTwo & ExampleTeam|AuthorOne");
				sender.sendMessage(ChatColor.WHITE + "V" + ChatColor.WHITE + this.vers + ChatColor.AQUA + " Released: " + ChatColor.WHITE + "9/22/14");
				sender.sendMessage(ChatColor.AQUA + "/trial help");
				return true;
				
			}
			if(args[0].equalsIgnoreCase("help")){
				sender.sendMessage(ChatColor.AQUA + "==========[" + ChatColor.WHITE + "Trial Help" + ChatColor.AQUA + "]==========");
				sender.sendMessage(ChatColor.WHITE + " - " + ChatColor.AQUA + "/trial help" + ChatColor.WHITE + "- Displays Plugin Help");
				sender.sendMessage(ChatColor.WHITE + " - " + ChatColor.AQUA + "/trial start <playername> <reason>" + ChatColor.WHITE + "- Starts a trial with players name <playername> and charges <reason>");
				sender.sendMessage(ChatColor.WHITE + " - " + ChatColor.AQUA + "/trial end" + ChatColor.WHITE + "- Ends the current trail, showing the results");
				sender.sendMessage(ChatColor.WHITE + " - " + ChatColor.AQUA + "/trial vote <guilty/notguilty>" + ChatColor.WHITE + "- Sends in your vote");
				sender.sendMessage(ChatColor.WHITE + " - " + ChatColor.AQUA + "/trial peek" + ChatColor.WHITE + "- Peek at the results so far");
				sender.sendMessage(ChatColor.WHITE + " - " + ChatColor.AQUA + "/trial togglemsg" + ChatColor.WHITE + "- Turns on or off theTrial message upon login");
				sender.sendMessage(ChatColor.AQUA + "==========[" + ChatColor.WHITE + "Trial Help" + ChatColor.AQUA + "]==========");
				return true;
			}
			// The length checks are not exclusive, but each block also tests args[0], so at most
			// one subcommand acts and an unmatched one falls through with no reply.
			if(args.length >= 2){
			if(args[0].equalsIgnoreCase("vote")){
				if(sender.hasPermission("trial.vote")){
					if(getConfig().getBoolean("active")){
						String name = sender.getName();
 						StringBuilder sb = new StringBuilder();
						// Joins every word after "vote" with a trailing space, so /trial vote
						// guilty now stores "guilty now ".
						for (int i = 1; i < args.length; i++) {
							sb.append(args[i]).append(" ");
					}
						String vote = sb.toString();
						// Only one vote is allowed per sender name. The choice is checked before the
						// entry is saved, so a mistyped word leaves the sender free to vote.
						if(!getConfig().contains("voters." + name)){
						if (!args[1].equalsIgnoreCase("guilty") && !args[1].equalsIgnoreCase("notguilty")){
							sender.sendMessage(ChatColor.AQUA + "[Trial]  " + ChatColor.RED + "Invalid Arguments, try " + ChatColor.WHITE + "guilty" + ChatColor.RED + " or " + ChatColor.WHITE + "notguilty.");
							return true;
						}
							getConfig().set("voters." + name, vote);
							saveConfig();
						// The check above guarantees that one of these two branches runs, bumping
						// the counter that peek and end report.
						if(args[1].equalsIgnoreCase("guilty")){
							gVotes++;
							sender.getServer().broadcastMessage(ChatColor.AQUA+ "[Trial] " + ChatColor.AQUA + sender.getName() + ChatColor.WHITE + " has voted!");
							return true;
						}
						else if (args[1].equalsIgnoreCase("notguilty")){
							ngVotes++;
							sender.getServer().broadcastMessage(ChatColor.AQUA+ "[Trial] " + ChatColor.AQUA + sender.getName() + ChatColor.WHITE + " has voted!");
							return true;
						}
					}
					else {
						sender.sendMessage(ChatColor.AQUA + "[Trial]  " + ChatColor.RED + "You already voted!");
					}
	}
					else{
						sender.sendMessage(ChatColor.AQUA + "[Trial]  " + ChatColor.RED + "NoTrials are active at the moment");
					}
	}
				else{
					sender.sendMessage(ChatColor.AQUA + "[Trial] " + ChatColor.DARK_RED + "You dont have permission to use that command!");
				}
			}
			}
			// A start needs a target and at least one word of charges; /trial start Bob on its own
			// matches nothing and gets no reply.
			if(args.length >= 3){
			if(args[0].equalsIgnoreCase("start")){
			if (sender.hasPermission("trial.starttrial")){
					StringBuilder sb = new StringBuilder();
					// The charges are every word from args[2] on, each followed by a space.
					for (int i = 2; i < args.length; i++){
						sb.append(args[i]).append(" ");
					}
						String vdesc = sb.toString();
						String vname = args[1];
					// Only one trial can run at a time, so the current one must be ended first.
					if (getConfig().getBoolean("active")){
						sender.sendMessage(ChatColor.AQUA + "[Trial] " + ChatColor.RED + "There's a Trial already active! Close it with" + ChatColor.AQUA + " /Trial End " + ChatColor.RED + "first before you make a new one");
					} else{
					// TrialTask reads these two keys for the join banner.
					getConfig().set("vote.name", vname);
					getConfig().set("trial.desc", vdesc);
					// Clearing voters drops the last trial's ballots so every name may vote again,
					// and the placeholder entry keeps the section present for onEnable.
					getConfig().set("voters", null);
					getConfig().set("voters.Votes", ":");
					getConfig().set("active", true);
					saveConfig();
					Bukkit.broadcastMessage(ChatColor.AQUA + "[Trial] " + ChatColor.WHITE + sender.getName() + " has ordered a Trial on " + ChatColor.RED + vname + ChatColor.WHITE + " for " + ChatColor.AQUA + vdesc);
					Bukkit.broadcastMessage(ChatColor.WHITE + "Vote by using " + ChatColor.AQUA + "/trial vote guilty " + ChatColor.WHITE + "or " + ChatColor.AQUA + "/trial vote notguilty");
						}
				}
			else{
				sender.sendMessage(ChatColor.AQUA + "[Trial] " + ChatColor.DARK_RED + "You dont have permission to use that command!");
			}
			}
			}
			// peek, end and togglemsg are recognised only with exactly one argument.
			if (args.length == 1){
			if(args[0].equalsIgnoreCase("peek")){
				if(sender.hasPermission("trial.peek")){
					if (getConfig().getBoolean("active")){
					sender.sendMessage(ChatColor.AQUA + "[Trial] " + ChatColor.WHITE + "Results:");
					 // Reports the in-memory counters, not a recount of the saved ballots.
					 sender.sendMessage(ChatColor.WHITE + " There are currently " + ChatColor.AQUA + gVotes + ChatColor.WHITE + " votes for Guilty, and " + ChatColor.AQUA + ngVotes + ChatColor.WHITE + " votes for Not Guilty");
					}
					else{
						sender.sendMessage(ChatColor.AQUA + "[Trial] " + ChatColor.RED + "There aren't any Trials open right now!");
					}
				}
			else{
				sender.sendMessage(ChatColor.AQUA + "[Trial] " + ChatColor.RED + "You dont have permission to use that command!");
			}
			}
			if(args[0].equalsIgnoreCase("end")){
				if(sender.hasPermission("trial.endtrial")){
					if(getConfig().getBoolean("active")){
						// The flag is cleared before the restart, so onDisable saves it and
						// onEnable skips the recount; the ballots stay in the config until the
						// next start.
						getConfig().set("active", false);
						Bukkit.broadcastMessage(ChatColor.AQUA + "[Trial] " + ChatColor.WHITE + "The Trial has ended!");
						 Bukkit.broadcastMessage(ChatColor.WHITE + " There were " + ChatColor.AQUA + gVotes + ChatColor.WHITE + " votes for Guilty, and " + ChatColor.AQUA + ngVotes + ChatColor.WHITE + " votes for Not Guilty");
						// The counters are zeroed here because onEnable rebuilds them only while a
						// trial is active.
						ngVotes = 0;
						gVotes = 0;
						// restart the plugin, which also saves the config
						setEnabled(false);
						setEnabled(true);
					}
					else{
						sender.sendMessage(ChatColor.AQUA + "[Trial] " + ChatColor.RED + "There are currently no active Trials");
					}
				}
				else{
					sender.sendMessage(ChatColor.AQUA + "[Trial] " + ChatColor.DARK_RED + "You dont have permission to use that command!");
				}
		}
			if(args[0].equalsIgnoreCase("togglemsg")){
				if(sender.hasPermission("trial.togglemsg")){
					// A missing key counts as on, so the first toggle turns the banner off.
					if(getConfig().contains("msg-status")){
						if(getConfig().getBoolean("msg-status") == true){
					// Only the in-memory config changes here; the file is written by the next
					// saveConfig, such as the one in onDisable.
					getConfig().set("msg-status", false);
					}
						else{
					getConfig().set("msg-status", true);
					}
					}
					else{
					getConfig().set("msg-status", false);
					}
					// Reads the value back, so the reply shows the state just set.
					sender.sendMessage(ChatColor.AQUA + "[Trial] " + ChatColor.AQUA + "Login message toggled " + (getConfig().getBoolean("msg-status") ? "on!" : "off!"));
				}
				else{
					sender.sendMessage(ChatColor.AQUA + "[Trial] " + ChatColor.DARK_RED + "You dont have permission to use that command!");
				}
			}
			}
			return true;
		}
		return false;
		
	}

}
