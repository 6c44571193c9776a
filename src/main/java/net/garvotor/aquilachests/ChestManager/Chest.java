/*
 * Models a placed custom chest as a type, an owner id, a block location and a flag that is true
 * while the chest's action runs. ChestType reads each type's display name and lore from the plugin
 * configuration under messages.chests.<NAME> and records whether items may be moved out of that
 * kind of chest. performTaskAction dispatches to the matching subclass action by downcasting.
 * getChestTypeFromJson reads the "type" field that the subclasses' toJson writes.
 */
package net.garvotor.aquilachests.ChestManager;

import java.util.UUID;

import net.garvotor.aquilachests.App;

import org.bukkit.Location;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Chest {
	
	public enum ChestType {
		NONE(true),
		SELL(false),
		COMPRESSION(true),
		DISPOSAL(false);
		
		private final boolean canTransferItemsOut;
		
		private ChestType(boolean canTransferItemsOut) {
			this.canTransferItemsOut = canTransferItemsOut;
		}
		
		public String getTypeName() {
			// For SELL the key is "messages.chests.SELL.name".
			return App.getConfiguration().getString("messages.chests." + name() + ".name");
		}
		
		public String[] getLore() {
			return App.getConfiguration().getList("messages.chests." + name() + ".lore").toArray(new String[0]);
		}

		public static ChestType getChestTypeFromString(String type) {
			ChestType typeEnum = null;
			try {
				// Upper-casing lets "sell" match SELL; an unknown name or a null string throws,
				// and the catch turns either case into a null result.
				typeEnum = ChestType.valueOf(type.toUpperCase());
			} catch(RuntimeException e) {}
			return typeEnum;
		}
		
		public boolean canTransferItemsOut() {
			return canTransferItemsOut;
		}
	}
	private ChestType type;
	private UUID owner;
	private Location location;
	private boolean operationInProgress;
	public Chest(ChestType type, UUID owner, Location loc) {
		this.type = type;
		this.owner = owner;
		this.location = loc;
		this.operationInProgress = false;
	}
	public ChestType getType() {
		return type;
	}
	public UUID getOwner() {
		return owner;
	}
	
	public Location getLocation() {
		return location;
	}
	
	public boolean getOperationInProgress() {
		return operationInProgress;
	}
	
	public static ChestType getChestTypeFromJson(String json) {
		try {
			JSONParser parser = new JSONParser();
			JSONObject chestObj = (JSONObject) parser.parse(json);
			// The stored value is the enum name, for example "SELL", so it round-trips through
			// getChestTypeFromString.
			String typeString = chestObj.get("type").toString();
			return ChestType.getChestTypeFromString(typeString);
		} catch (ParseException e) {
			return null;
		}
	}
	
	/**
	 * Performs the action of the chest
	 */
	
	public void performTaskAction() {
		// The flag is true only for the length of the dispatched action and can be read through
		// getOperationInProgress.
		this.operationInProgress = true;
		
		// The downcast relies on each subclass passing its own type to the super constructor; NONE
		// has no action.
		switch(this.type) {
			case SELL:
				((SellChest)this).performChestAction();
				break;
			case COMPRESSION:
				((CompressionChest)this).performChestAction();
				break;
			case DISPOSAL:
				((DisposalChest)this).performChestAction();
				break;
			case NONE:
				break;
		}
		
		this.operationInProgress = false;
	}
}
