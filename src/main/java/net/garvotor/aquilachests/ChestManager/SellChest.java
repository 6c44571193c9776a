package net.garvotor.aquilachests.ChestManager;

import java.util.UUID;

import net.garvotor.aquilachests.App;
import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Holds a 54-slot in-memory inventory separate from the block's own inventory. toJson stores none
 * of its contents, so a loaded chest starts empty.
 */
public class SellChest extends Chest {
	private Inventory inventory;
	
	public SellChest(UUID owner, Location loc) {
		super(ChestType.SELL, owner, loc);
		// 9 * 6 = 54 slots, the size of a double chest.
		this.inventory = Bukkit.createInventory(null, 9 * 6, ChatColor.RED.toString() + ChatColor.BOLD.toString() + ChestType.SELL.getTypeName());
	}

	public Inventory getInventory() {
		return this.inventory;
	}
	
	/**
	 * firstEmpty returns -1 when every slot is taken.
	 */
	public boolean canAddItem() {
		if(this.inventory.firstEmpty() >= 0) return true;
		return false;
	}
	
	/**
	 * Returns false only when no slot is empty, even if the stack could have merged into a partial
	 * stack.
	 */
	public boolean addItem(ItemStack is) {
		if(!canAddItem()) return false;
		this.inventory.addItem(is);
		return true;
	}
	
	/**
	 * The block inventory is cleared without being paid for. Only the in-memory inventory is sold,
	 * and items with no price stay in it. Example: 32 items at price 2.5 deposit 80.0.
	 */
	public void performChestAction() {
		// First thing we gotta do is clear the real inventory
		this.getRealInventory().clear();
		
		// Let's get all of the ItemStacks from the inventory
		ItemStack[] contents = this.getInventory().getContents();
		
		// Loop through all of the items. Since there will be blank ItemStacks, an if is needed to check for that
		for(ItemStack is : contents) {
			if(is != null) {
				// Get the type of the material of what we're dealing with
				Material mat = is.getType();
				
				// Does our pricetable have a value for this material? 
				if(App.getChestManager().getSellPriceTable().containsKey(mat)) {
					// Gather up the price of the item
					Double price = App.getChestManager().getSellPriceTable().get(mat);
					// Hold on to the amount of the items we're selling
					Integer amount = is.getAmount();
					// Calculate the total price by amount * price
					Double totalPrice = amount * price;
					// Incase something goes wrong we want to give this back to the player
					ItemStack fallback = is.clone();
					// Remove the item first
					this.getInventory().remove(is);
					// Deposit the player for selling their items
					EconomyResponse res = App.getEconomy().depositPlayer(Bukkit.getOfflinePlayer(this.getOwner()), totalPrice);
					// If there was an error we want to give the player their items back
					if(!res.transactionSuccess()) {
						// Add the cloned itemStack back
						this.getInventory().addItem(fallback);
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * @return Minecraft Block Inventory
	 */
	
	public Inventory getRealInventory() {
		// The block at the location must be a chest, or the cast throws ClassCastException.
		return ((org.bukkit.block.Chest)getLocation().getBlock().getState()).getInventory();
	}
	
	public static SellChest fromJson(String json) {
		try {
			JSONParser parser = new JSONParser();
			JSONObject chestObj = (JSONObject) parser.parse(json);
			
			UUID playerId = UUID.fromString(chestObj.get("owner").toString());
			int x = Integer.parseInt(chestObj.get("x").toString());
			int y = Integer.parseInt(chestObj.get("y").toString());
			int z = Integer.parseInt(chestObj.get("z").toString());
			World world = Bukkit.getWorld(chestObj.get("worldName").toString());

			return new SellChest(playerId, new Location(world, x, y, z));
		} catch (ParseException e) {
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	public String toJson() {
		String owner = this.getOwner().toString();
		String type = this.getType().name();

		JSONObject obj = new JSONObject();
		obj.put("owner", owner);
		obj.put("type", type);		
		obj.put("x", this.getLocation().getBlockX());
		obj.put("y", this.getLocation().getBlockY());
		obj.put("z", this.getLocation().getBlockZ());
		obj.put("worldName", this.getLocation().getWorld().getName());		
		return obj.toJSONString();
	}

	
	
}
