// Stand-in for Bukkit's Material: the blocks and items that the host, config.yml and the tests name.
package org.bukkit;

public enum Material {
	AIR, CHEST, DIRT, STONE, WHEAT, IRON_INGOT, IRON_BLOCK, GOLD_INGOT, GOLD_BLOCK, DIAMOND, DIAMOND_BLOCK
}
