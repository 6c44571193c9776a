// Stand-in for Bukkit's World: blocks made on first use, and the items dropped in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	/** The stand-in's dropped items, shown and cleared by the console's drops. */
	public final List<ItemStack> drops = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
	}

	public void dropItemNaturally(Location loc, ItemStack item) {
		drops.add(new ItemStack(item));
	}
}
