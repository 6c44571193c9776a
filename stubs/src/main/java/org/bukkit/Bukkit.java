// Stand-in for the Bukkit API's Bukkit: the state of the stand-in server (standin.Server) behind its static getters.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	public static final Map<String, World> worlds = new HashMap<>();
	public static final List<Player> players = new ArrayList<>();
	public static ServicesManager servicesManager;
	public static PluginManager pluginManager;
	public static BukkitScheduler scheduler;

	public static World getWorld(String name) {
		return worlds.get(name);
	}

	public static Player getPlayer(String name) {
		// Matches only a whole name, ignoring case; Bukkit's getPlayer also falls back to a player
		// whose name starts with it.
		for(Player p : players) if(p.getName().equalsIgnoreCase(name)) return p;
		return null;
	}

	public static List<Player> getOnlinePlayers() {
		return players;
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		for(Player p : players) if(p.getUniqueId().equals(id)) return p;
		return new OfflinePlayer(id, null);
	}

	public static Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new Inventory(holder, size, title);
	}

	public static ServicesManager getServicesManager() {
		return servicesManager;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}
}
