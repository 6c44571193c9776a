// Stand-in for Bukkit's InventoryMoveItemEvent.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryMoveItemEvent extends Event {
	private final Inventory source, destination;
	private final ItemStack item;

	public InventoryMoveItemEvent(Inventory source, ItemStack item, Inventory destination) {
		this.source = source;
		this.item = item;
		this.destination = destination;
	}

	public Inventory getSource() {
		return source;
	}

	/**
	 * Gives the live stack; Bukkit's returns a copy.
	 */
	public ItemStack getItem() {
		return item;
	}

	public Inventory getDestination() {
		return destination;
	}
}
