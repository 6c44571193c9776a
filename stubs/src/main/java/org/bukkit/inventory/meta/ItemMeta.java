// Stand-in for Bukkit's ItemMeta: display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Objects;

/**
 * setLore(null) throws here through List.copyOf; Bukkit's setLore(null) removes the lore.
 */
public class ItemMeta {
	private String displayName;
	private List<String> lore;

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public void setLore(List<String> lore) {
		this.lore = List.copyOf(lore);
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		copy.lore = lore;
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemMeta meta && Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore);
	}

	@Override
	public String toString() {
		return "'" + displayName + "' " + lore;
	}
}
