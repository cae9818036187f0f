/*
 * Loads the plugin named in plugin.yml and feeds it typed lines, join events and tasks, all on one
 * worker thread, printing every message to one stream.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server and the Bukkit API's Server (not the real thing). It loads the
 * plugin that plugin.yml names and runs typed lines (see README), events and tasks on one main
 * thread.
 */
public class Server {
	private final ExecutorService main = Executors.newSingleThreadExecutor();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender(this, "CONSOLE");
	private final PrintStream out;
	private Set<String> commands;
	private Map<String, Map<String, Object>> permissions;
	private JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		HandlerList.listeners.clear();
		main.submit(() -> {
			Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
			commands = ((Map<String, Object>) description.get("commands")).keySet();
			permissions = (Map<String, Map<String, Object>>) description.get("permissions");
			String name = (String) description.get("name");
			plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(this, name, new File(pluginsFolder, name));
			plugin.setEnabled(true);
			return null;
		}).get();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.type(line);
		}
		server.stop();
	}

	/** Handles one typed line, and returns once the tasks it scheduled for the next tick have run. */
	public void type(String line) throws Exception {
		main.submit(() -> {
			handle(line.trim().split("\\s+"));
			return null;
		}).get();
		main.submit(() -> {
		}).get();
	}

	/** Runs the tasks still due, then disables the plugin. */
	public void stop() throws Exception {
		main.submit(() -> plugin.setEnabled(false)).get();
		main.shutdown();
	}

	private void handle(String[] words) throws Exception {
		if (words[0].equals("join") && words.length == 2) {
			players.put(words[1], new Player(this, words[1]));
			pluginManager.callEvent(new PlayerJoinEvent());
		} else if (words.length > 1 && words[1].startsWith("/")) {
			Player player = players.get(words[0]);
			if (player == null) {
				console.sendMessage(words[0] + " is not online");
			} else {
				dispatch(player, Arrays.copyOfRange(words, 1, words.length));
			}
		} else {
			dispatch(console, words);
		}
	}

	private void dispatch(CommandSender sender, String[] words) {
		String label = words[0].replaceFirst("^/", "");
		// Only command names listed in plugin.yml are matched, after lower-casing; unlike Bukkit,
		// aliases declared there are not looked up.
		if (commands.contains(label.toLowerCase())) {
			plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command");
		}
	}

	/** Prints a message with its colour codes stripped. */
	public void print(String prefix, String message) {
		out.println(prefix + message.replaceAll("\u00a7.", ""));
	}

	public void broadcastMessage(String message) {
		print("[all] ", message);
	}

	public boolean grantsEveryone(String permission) {
		return permissions != null && permissions.containsKey(permission) && Boolean.TRUE.equals(permissions.get(permission).get("default"));
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Runs the task on the main thread at the next tick. */
	public void runTask(Runnable task) {
		main.execute(task);
	}
}
