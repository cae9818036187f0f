/*
 * Drives a plugin's enable and disable hooks and keeps its config, read from and saved to
 * config.yml in its data folder.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API's JavaPlugin (not the real one): the plugin's life cycle and its config.yml. */
public abstract class JavaPlugin {
	private Server server;
	private String name;
	private File configFile;
	private ConfigurationSection config;
	private boolean enabled;

	/** Called by the stand-in server once it has created the plugin. */
	public final void init(Server server, String name, File dataFolder) {
		this.server = server;
		this.name = name;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public Server getServer() {
		return server;
	}

	/** Calls onEnable or onDisable when the state changes. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	/** The config, read from config.yml on first use. */
	public ConfigurationSection getConfig() {
		if (config == null) {
			Map<String, Object> values = null;
			if (configFile.exists()) {
				try (Reader in = new FileReader(configFile)) {
					values = new Yaml().load(in);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			// Unlike Bukkit, no defaults come from a packed config.yml; a missing file gives an
			// empty config.
			config = new ConfigurationSection(values == null ? new LinkedHashMap<String, Object>() : values);
		}
		return config;
	}

	public void saveConfig() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		configFile.getParentFile().mkdirs();
		try (Writer out = new FileWriter(configFile)) {
			new Yaml(options).dump(getConfig().getValues(false), out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
