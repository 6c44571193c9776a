// Stand-in for Bukkit's Block: a chest block keeps one inventory until its type changes.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		this.inventory = null;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.modX, y, z + face.modZ);
	}

	public BlockState getState() {
		// Only chests get a typed state here; Bukkit also gives hopper blocks a Hopper state.
		if(type != Material.CHEST) return new BlockState(this);
		Chest chest = new Chest(this);
		if(inventory == null) inventory = new Inventory(chest, 27, "Chest");
		return chest;
	}
}
