/*
 * Keeps every custom chest in a map keyed by "x::y::z::world" strings and persists the map as one
 * JSON file in the plugin data folder. Each value in that file is a chest's own JSON text.
 * initChests rebuilds subclass objects from those values and keeps the raw text of entries it
 * cannot load, so later saves still write them. The constructor also builds the compression rules
 * and per-item sell prices from the configuration. addChest and removeChest each rewrite the whole
 * file right after changing the map.
 */
package net.garvotor.aquilachests.ChestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import net.garvotor.aquilachests.App;
import net.garvotor.nCore.DataStore.JSON.JSONDataStoreManager;
import net.garvotor.nCore.shaded.de.tr7zw.itemnbtapi.NBTItem;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ChestManager {
	private JSONDataStoreManager datastore;
	/**
	 * Keys come from locationToIdentifier, so every lookup must build its key the same way.
	 */
	private HashMap<String, Chest> chests;
	/**
	 * Raw JSON of entries that were read but not turned into chests, keyed as in the file.
	 */
	private HashMap<String, String> unloadedChests = new HashMap<>();
	/**
	 * Each key holds a from-material and the amount used up per conversion; its value holds the
	 * material and amount produced by one conversion.
	 */
	private HashMap<ItemStack, ItemStack> compressionTable = new HashMap<ItemStack, ItemStack>();
	/**
	 * Price for a single item of the material.
	 */
	private HashMap<Material, Double> sellPriceTable = new HashMap<Material, Double>();
	public ChestManager(String fileName) {
		String filePath = App.getPlugin().getDataFolder() + "/" + fileName; 
		this.datastore = new JSONDataStoreManager(filePath);
		this.chests = new HashMap<>();
		// The datastore must be set before initChests reads it, and the configuration must already
		// be available, since building a SellChest reads its title from it.
		initChests();
		initCompressionTable();
		initSellPriceTable();
	}
	
	/**
	 * An empty file yields no chests, and unparseable JSON stops the start, so that no save can
	 * overwrite the file. Entries whose fromJson returns null, or whose world is not loaded, are
	 * not loaded, and are saved back as read. Stored keys are reused unchanged, so they must
	 * already be in locationToIdentifier format.
	 */
	@SuppressWarnings("unchecked")
	private void initChests() {
		String datastoreChestsString = this.datastore.loadData();
		if(datastoreChestsString.length() > 0) {
			try {
				JSONObject obj = (JSONObject)new JSONParser().parse(datastoreChestsString);
				// JSONObject is a HashMap, so the cast holds; values are assumed to be the JSON
				// strings that getChestsAsJsonString writes.
				HashMap<String, String> datastoreChestsStrings = (HashMap<String, String>)obj;
				for(String key : datastoreChestsStrings.keySet()) {
					String chestJson = datastoreChestsStrings.get(key);
					
					// The type is read first so the matching subclass can parse the same text
					// again.
					Chest.ChestType type = Chest.getChestTypeFromJson(chestJson);
					Chest chest = null;
					switch(type) {
						case SELL:
							chest = SellChest.fromJson(chestJson);
							break;
						case COMPRESSION:
							chest = CompressionChest.fromJson(chestJson);
							break;
						case DISPOSAL:
							chest = DisposalChest.fromJson(chestJson);
							break;
						case NONE:
						default:
							break;
					}
					if(chest == null || chest.getLocation().getWorld() == null) {
						this.unloadedChests.put(key, chestJson);
						continue;
					}
					this.chests.put(key, chest);
				}
			} catch (ParseException e) {
				throw new IllegalStateException("The chest datastore could not be parsed", e);
			}
		}
	}
	
	private void initCompressionTable() {
		ConfigurationSection compressionInfo = App.getConfiguration().getConfigurationSection("compressions");
		// Only top-level keys are read; each key names one compression rule.
		Set<String> keys = compressionInfo.getKeys(false);
		for(String key : keys) {
			try {
				// An unknown material name throws IllegalArgumentException, which skips only this
				// rule.
				Material fromMat = Material.valueOf(App.getConfiguration().getString("compressions." + key + ".from.material"));
				Integer fromAmount = App.getConfiguration().getInt("compressions." + key + ".from.amount");
				
				Material toMat = Material.valueOf(App.getConfiguration().getString("compressions." + key + ".to.material"));
				Integer toAmount = App.getConfiguration().getInt("compressions." + key + ".to.amount");
				
				// A rule with from IRON_INGOT 9 and to IRON_BLOCK 1 becomes the pair (9
				// IRON_INGOT) mapped to (1 IRON_BLOCK).
				this.compressionTable.put(new ItemStack(fromMat, fromAmount), new ItemStack(toMat, toAmount));
			} catch(IllegalArgumentException e) {
				
			}
		}
	}
	
	private void initSellPriceTable() {
		ConfigurationSection sps = App.getConfiguration().getConfigurationSection("sellPrices");
		Set<String> keys = sps.getKeys(false);
		for(String key : keys) {
			try {
				// The key itself is the material name, for example sellPrices.DIAMOND: 100.0; an
				// unknown name skips that entry.
				Material sellMat = Material.valueOf(key);
				Double sellPrice = sps.getDouble(key);
				sellPriceTable.put(sellMat, sellPrice);
			} catch(IllegalArgumentException e) {
				
			}
		}
	}
	
	public JSONDataStoreManager getDatastore() {
		return this.datastore;
	}
	
	public HashMap<String, Chest> getChests() {
		return this.chests;
	}
	
	public Chest getChest(Location loc) {
		// Returns null for any block that holds no registered chest.
		if(!isChestLocation(loc)) return null;
		return this.chests.get(locationToIdentifier(loc));
	}
	
	public HashMap<ItemStack, ItemStack> getCompressionTable() {
		return this.compressionTable;
	}
	
	public HashMap<Material, Double> getSellPriceTable() {
		return this.sellPriceTable;
	}
	
	public ChestManager addChest(Location loc, Player p, Chest chest) {		
		String chestIdentifier = locationToIdentifier(loc);
		// A chest already at the same block is replaced.
		this.chests.put(chestIdentifier, chest);
		
		// The file is fully rewritten on every addition, including unloaded entries.
		this.datastore.saveData(getChestsAsJsonString());
		return this;
	}
	
	public ChestManager removeChest(Location loc) {
		String chestIdentifier = locationToIdentifier(loc);
		// Removing an absent key still triggers a save.
		this.chests.remove(chestIdentifier);
		
		this.datastore.saveData(getChestsAsJsonString());
		return this;
	}
	
	
	
	public boolean isChestLocation(Location loc) {
		String locationIdentifier = locationToIdentifier(loc);
		return this.chests.containsKey(locationIdentifier);
	}
	
	public static String locationToIdentifier(Location loc) {
		// Only block coordinates are used, so any point inside a block maps to the same key; block
		// 10, 64, -5 in "world" gives "10::64::-5::world".
		return loc.getBlockX() + "::" + loc.getBlockY() + "::" + loc.getBlockZ() + "::" + loc.getWorld().getName();
	}

	public ItemStack createChestItem(Chest.ChestType type) {
		ItemStack chest = new ItemStack(Material.CHEST, 1);		
		ItemMeta chestmeta = chest.getItemMeta();
		
		ArrayList<String> lore = new ArrayList<String>();
		// Each lore line from the configuration is shown in bold aqua.
		for(String str : type.getLore()) lore.add(ChatColor.AQUA.toString() + ChatColor.BOLD.toString() + str);
		chestmeta.setDisplayName(ChatColor.RED.toString() + ChatColor.BOLD.toString() + type.getTypeName());
		chestmeta.setLore(lore);
		chest.setItemMeta(chestmeta);
		
		NBTItem chestnbti = new NBTItem(chest);
		// Stores the chest type on the item under the key CUSTOM_CHEST_TYPE.
		chestnbti.setObject("CUSTOM_CHEST_TYPE", type);
		
		// Returns the stack held by the NBT wrapper, which carries the tag.
		return chestnbti.getItem();
	}
		
	/**
	 * Each value is the chest's own JSON text, which matches initChests reading the values as
	 * strings. Chests that are none of the three subclasses are left out; entries initChests did
	 * not load are kept.
	 */
	@SuppressWarnings("unchecked")
	public String getChestsAsJsonString() {
		// Starting from the unloaded entries means a loaded chest with the same key overwrites the
		// old raw text.
		HashMap<String, String> chestsSerialized = new HashMap<>(this.unloadedChests);
		for(String key : this.chests.keySet()) {
			Chest chest = this.chests.get(key);
			if(chest instanceof SellChest) {
				chestsSerialized.put(key, ((SellChest)chest).toJson());
			} else if(chest instanceof CompressionChest) {
				chestsSerialized.put(key, ((CompressionChest)chest).toJson());
			} else if(chest instanceof DisposalChest) {
				chestsSerialized.put(key, ((DisposalChest)chest).toJson());
			}
		}

		// Because each value is a string, the chests' JSON ends up as escaped text inside the
		// outer object.
		return new JSONObject(chestsSerialized).toJSONString();
	}
}
