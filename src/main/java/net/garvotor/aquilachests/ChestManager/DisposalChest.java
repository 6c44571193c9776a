/*
 * Holds a disposal chest whose action deletes everything in the chest block's inventory. It reads
 * and writes the same JSON fields as the other chest kinds: owner, type, x, y, z and worldName.
 * ChestManager calls fromJson when loading the file and toJson when saving it.
 */
package net.garvotor.aquilachests.ChestManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class DisposalChest extends Chest {
	public DisposalChest(UUID owner, Location loc) {
		super(ChestType.DISPOSAL, owner, loc);
	}

	private Inventory getInventory() {
		// Reads the live block state each time, so the block must still be a chest.
		return ((org.bukkit.block.Chest) getLocation().getBlock().getState()).getInventory();
	}
	
	public static DisposalChest fromJson(String json) {
		try {
			JSONParser parser = new JSONParser();
			JSONObject chestObj = (JSONObject) parser.parse(json);
			
			UUID playerId = UUID.fromString(chestObj.get("owner").toString());
			int x = Integer.parseInt(chestObj.get("x").toString());
			int y = Integer.parseInt(chestObj.get("y").toString());
			int z = Integer.parseInt(chestObj.get("z").toString());
			// A world that is not loaded yields null here, and ChestManager keeps such entries
			// unloaded.
			World world = Bukkit.getWorld(chestObj.get("worldName").toString());

			return new DisposalChest(playerId, new Location(world, x, y, z));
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
		
	public void performChestAction() {
		// Clearing removes every slot's items outright, with nothing kept or refunded.
		this.getInventory().clear();
	}
}
