// Stand-in for the item NBT API that nCore shades: the tags live on the stand-in ItemStack, so copies carry them.
package net.garvotor.nCore.shaded.de.tr7zw.itemnbtapi;

import org.bukkit.inventory.ItemStack;

public class NBTItem {
	private final ItemStack item;

	public NBTItem(ItemStack item) {
		this.item = new ItemStack(item);
	}

	public void setObject(String key, Object value) {
		item.tags.put(key, value);
	}

	public boolean hasKey(String key) {
		return item.tags.containsKey(key);
	}

	public <T> T getObject(String key, Class<T> type) {
		return type.cast(item.tags.get(key));
	}

	/** A tagged copy of the item. */
	public ItemStack getItem() {
		return new ItemStack(item);
	}
}
