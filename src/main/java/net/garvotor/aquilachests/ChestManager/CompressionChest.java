/*
 * Compresses items inside a placed chest block using ChestManager's compression table. The action
 * first totals every material in the block's inventory. For each rule whose input material is
 * present in at least the amount one conversion needs, it removes that material, adds the output,
 * then puts back the leftover inputs. Leftovers are dropped at the chest if no slot is free.
 * canRemoveItemType reports whether a material is an input of any rule. fromJson and toJson use
 * owner, type, x, y, z and worldName fields.
 */
package net.garvotor.aquilachests.ChestManager;

import java.util.HashMap;
import java.util.UUID;

import net.garvotor.aquilachests.App;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CompressionChest extends Chest {

	public CompressionChest(UUID owner, Location loc) {
		super(ChestType.COMPRESSION, owner, loc);
	}

	private Inventory getInventory() {
		// Reads the live block state on each call, so the block at the location must still be a
		// chest.
		return ((org.bukkit.block.Chest) getLocation().getBlock().getState()).getInventory();
	}
	
	public void performChestAction() {
		// Get the Inventory of the chest
		ItemStack[] contents = getInventory().getContents();
		HashMap<ItemStack, ItemStack> compressionTable = App.getChestManager().getCompressionTable();
		// Totals are per material only; item metadata is not considered.
		HashMap<Material, Integer> invAmounts = new HashMap<>();
		
		for(ItemStack is : contents) {
			if(is != null) {
				int amount = 0;
				if(invAmounts.containsKey(is.getType())) {
					amount = invAmounts.get(is.getType());
				}
				// Stacks of 64 and 20 of one material total 84.
				invAmounts.put(is.getType(), (is.getAmount() + amount));
			}
		}		
		for(ItemStack is : compressionTable.keySet()) {
			Material thisMaterial = is.getType();
			if(invAmounts.containsKey(thisMaterial)) {
				int totalAmount = invAmounts.get(thisMaterial);
				int neededAmountPerConversion = is.getAmount();
				// Below one conversion's amount the material is left untouched.
				if(neededAmountPerConversion > totalAmount) continue;
				
				// Example: 20 items at 9 per conversion leaves 20 % 9 = 2, so 18 are converted
				// in 18 / 9 = 2 conversions, each giving the to-stack's amount.
				int remainingAmount = totalAmount % neededAmountPerConversion;	
				int totalConvertibleAmount = totalAmount - remainingAmount;
				int compressedAmount = (totalConvertibleAmount / neededAmountPerConversion);
				
				// Copies the table's output stack so setting the amount below does not change the
				// table.
				ItemStack convertedItemStack = new ItemStack(compressionTable.get(is));
				ItemStack toRemoveItemStack = new ItemStack(is);
				toRemoveItemStack.setAmount(totalConvertibleAmount);
				
				// Two conversions with an output amount of 1 give 2 items.
				convertedItemStack.setAmount(compressedAmount * convertedItemStack.getAmount());
				
				// This removes every stack of the material, leftovers included, which is why the
				// remainder is added back below.
				getInventory().remove(thisMaterial);
				
				getInventory().addItem(convertedItemStack);
				
				if(remainingAmount == 0) continue;
				// firstEmpty returns -1 when no slot is free, in which case the remainder is
				// dropped as an item entity at the chest.
				if(getInventory().firstEmpty() == -1) {
					getLocation().getWorld().dropItemNaturally(getLocation(), new ItemStack(thisMaterial, remainingAmount));
				} else {
					getInventory().addItem(new ItemStack(thisMaterial, remainingAmount));
				}
			}
		}
	}
	
	public boolean canRemoveItemType(Material mat) {
		HashMap<ItemStack, ItemStack> ct = App.getChestManager().getCompressionTable();
		for(ItemStack is : ct.keySet()) {
			// Any material used as a rule input returns false.
			if(is.getType() == mat) return false;
		}
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public static CompressionChest fromJson(String json) {
		try {
			JSONParser parser = new JSONParser();
			JSONObject chestObj = (JSONObject) parser.parse(json);
			
			// x, y and z are written as numbers, so they are read back through their text form.
			UUID playerId = UUID.fromString(chestObj.get("owner").toString());
			int x = Integer.parseInt(chestObj.get("x").toString());
			int y = Integer.parseInt(chestObj.get("y").toString());
			int z = Integer.parseInt(chestObj.get("z").toString());
			// getWorld returns null when no world of that name is loaded; ChestManager then keeps
			// the entry unloaded.
			World world = Bukkit.getWorld(chestObj.get("worldName").toString());

			return new CompressionChest(playerId, new Location(world, x, y, z));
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
		// Needs a non-null world, which ChestManager ensures for the chests it loads.
		obj.put("worldName", this.getLocation().getWorld().getName());		
		return obj.toJSONString();
	}		
}
