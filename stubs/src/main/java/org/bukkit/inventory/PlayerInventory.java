// Stand-in for Bukkit's PlayerInventory: 36 slots, the hand holding the hotbar slot chosen by the console's hold.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private int heldSlot;

	public PlayerInventory() {
		super(null, 36, "Inventory");
	}

	public int getHeldItemSlot() {
		return heldSlot;
	}

	public void setHeldItemSlot(int slot) {
		heldSlot = slot;
	}

	/** An empty hand holds air. */
	public ItemStack getItem(EquipmentSlot slot) {
		ItemStack item = getContents()[heldSlot];
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}
}
