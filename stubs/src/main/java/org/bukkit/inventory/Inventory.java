// Stand-in for Bukkit's Inventory: slots of live stacks; added items are copied, fill similar stacks first
// and split at the maximum stack size.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Material;

public class Inventory {
	private final InventoryHolder holder;
	private final String title;
	private final ItemStack[] slots;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		this.slots = new ItemStack[size];
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public int firstEmpty() {
		for(int i = 0; i < slots.length; i++) if(slots[i] == null) return i;
		return -1;
	}

	public void clear() {
		Arrays.fill(slots, null);
	}

	public void remove(Material type) {
		for(int i = 0; i < slots.length; i++) if(slots[i] != null && slots[i].getType() == type) slots[i] = null;
	}

	public void remove(ItemStack item) {
		for(int i = 0; i < slots.length; i++) if(item.equals(slots[i])) slots[i] = null;
	}

	/** Returns what did not fit, by the index of its argument. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for(int n = 0; n < items.length; n++) {
			int amount = items[n].getAmount();
			// The first pass tops up similar stacks, the second fills empty slots.
			for(int pass = 0; pass < 2; pass++) {
				for(int i = 0; i < slots.length && amount > 0; i++) {
					if(pass == 0 ? !items[n].isSimilar(slots[i]) : slots[i] != null) continue;
					if(slots[i] == null) {
						slots[i] = new ItemStack(items[n]);
						slots[i].setAmount(0);
					}
					int moved = Math.min(amount, slots[i].getMaxStackSize() - slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() + moved);
					amount -= moved;
				}
			}
			if(amount > 0) {
				ItemStack rest = new ItemStack(items[n]);
				rest.setAmount(amount);
				leftover.put(n, rest);
			}
		}
		return leftover;
	}

	@Override
	public String toString() {
		return title + " " + Arrays.stream(slots).filter(Objects::nonNull).toList();
	}
}
