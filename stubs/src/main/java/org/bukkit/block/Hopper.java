// Stand-in for Bukkit's Hopper block state.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Hopper extends BlockState implements InventoryHolder {
	/**
	 * Owned by this state object; Bukkit's is the block's inventory.
	 */
	private final Inventory inventory = new Inventory(this, 5, "Hopper");

	public Hopper(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		return inventory;
	}
}
