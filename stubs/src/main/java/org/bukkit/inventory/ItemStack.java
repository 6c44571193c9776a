// Stand-in for Bukkit's ItemStack; its tags stand in for the item's NBT.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private ItemMeta meta;
	/** The NBT tags that nCore's NBTItem stand-in reads and writes. */
	public final Map<String, Object> tags = new HashMap<>();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(ItemStack item) {
		this(item.type, item.amount);
		this.meta = item.meta;
		this.tags.putAll(item.tags);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getMaxStackSize() {
		return 64;
	}

	/** Type, meta and tags, whatever the amounts. */
	public boolean isSimilar(ItemStack item) {
		return item != null && type == item.type && Objects.equals(meta, item.meta) && tags.equals(item.tags);
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(this);
	}

	/** A copy: changes count once it is set back. */
	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta;
		return true;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack item && isSimilar(item) && amount == item.amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount);
	}

	@Override
	public String toString() {
		return amount + " " + type + (meta == null ? "" : " " + meta) + (tags.isEmpty() ? "" : " " + tags);
	}
}
