// Stand-in for Bukkit's JavaPlugin: what the stand-in server hands a plug-in it loads.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

/**
 * getConfig reads the data folder's config.yml alone when it exists, while Bukkit also loads the
 * jar's copy as defaults; saveDefaultConfig without a bundled config.yml throws
 * NullPointerException, not IllegalArgumentException.
 */
public abstract class JavaPlugin {
	private PluginDescriptionFile description;
	private File dataFolder;
	private ConfigurationSection config;
	private final Map<String, Command> commands = new HashMap<>();

	/** The stand-in server's call, before onEnable. */
	public void init(PluginDescriptionFile description, File dataFolder) {
		this.description = description;
		this.dataFolder = dataFolder;
		description.getCommands().forEach((name, entry) -> commands.put(name, new Command(String.valueOf(entry.get("usage")))));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) return;
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** config.yml of the data folder, else the plug-in's own. */
	public ConfigurationSection getConfig() {
		if(config != null) return config;
		File file = new File(dataFolder, "config.yml");
		try(InputStream in = file.exists() ? new FileInputStream(file) : getClass().getClassLoader().getResourceAsStream("config.yml")) {
			config = new ConfigurationSection(new Yaml().<Map<?, ?>>load(in));
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
		return config;
	}
}
