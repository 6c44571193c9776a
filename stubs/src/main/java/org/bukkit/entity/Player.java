// Stand-in for Bukkit's Player: an online player of the stand-in server, whose messages go to its console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

import standin.Server;

public class Player extends OfflinePlayer implements CommandSender {
	private final PlayerInventory inventory = new PlayerInventory();
	private final GameMode gameMode;
	private boolean sneaking;

	public Player(String name, GameMode gameMode) {
		super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		this.gameMode = gameMode;
	}

	public void sendMessage(String message) {
		Server.print("[" + getName() + "] " + message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	/**
	 * Only prints; Bukkit opens the inventory on the player's screen and returns its view.
	 */
	public void openInventory(Inventory inventory) {
		sendMessage("opened " + inventory);
	}
}
