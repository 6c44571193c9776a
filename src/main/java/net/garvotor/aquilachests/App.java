/*
 * Starts the plug-in and shares its state through static fields, which stay null until onEnable
 * has run. onEnable keeps this instance, writes the default config, looks up the economy and
 * creates the chest manager over chests.json. It then hooks up two commands and five listeners and
 * starts a repeating task that runs every chest's action.
 */
package net.garvotor.aquilachests;

import net.garvotor.aquilachests.ChestManager.Chest;
import net.garvotor.aquilachests.ChestManager.ChestManager;
import net.garvotor.aquilachests.commands.AquilaChestsCommand;
import net.garvotor.aquilachests.commands.GiveChestCommand;
import net.garvotor.aquilachests.listeners.BlockBreakListener;
import net.garvotor.aquilachests.listeners.BlockDestroyedListener;
import net.garvotor.aquilachests.listeners.BlockInteractListener;
import net.garvotor.aquilachests.listeners.BlockPlaceListener;
import net.garvotor.aquilachests.listeners.InventoryMoveListener;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class. Every registered chest performs its action once each TASK_PERIOD ticks.
 */
public class App extends JavaPlugin {
	/**
	 * Counted in server ticks and used below as both the first delay and the period, so at 20
	 * ticks a second each chest acts once a second.
	 */
	public static final long TASK_PERIOD = 20;
	private static App plugin;
	private static ChestManager chestManager;
	private static Economy economy;

	@Override
	public void onEnable() {
		plugin = this;
		// Comes before anything reads the configuration, so a first start has a config.yml to
		// read.
		saveDefaultConfig();
		// Null when no Economy service is registered, and getEconomy then returns null too.
		economy = Bukkit.getServicesManager().load(Economy.class);
		chestManager = new ChestManager("chests.json");

		getCommand("aquilachests").setExecutor(new AquilaChestsCommand());
		getCommand("givechest").setExecutor(new GiveChestCommand());
		for(Listener listener : new Listener[] {new BlockBreakListener(), new BlockDestroyedListener(), new BlockInteractListener(), new BlockPlaceListener(), new InventoryMoveListener()}) {
			Bukkit.getPluginManager().registerEvents(listener, this);
		}

		// Runs on the server thread, first after TASK_PERIOD ticks and then every TASK_PERIOD
		// ticks. Each run asks the manager for its map again and calls performTaskAction on every
		// chest in it.
		Bukkit.getScheduler().runTaskTimer(this, () -> chestManager.getChests().values().forEach(Chest::performTaskAction), TASK_PERIOD, TASK_PERIOD);
	}

	public static App getPlugin() {
		return plugin;
	}

	public static ConfigurationSection getConfiguration() {
		return plugin.getConfig();
	}

	public static ChestManager getChestManager() {
		return chestManager;
	}

	public static String getPrefix() {
		return getConfiguration().getString("prefix");
	}

	public static Economy getEconomy() {
		return economy;
	}
}
