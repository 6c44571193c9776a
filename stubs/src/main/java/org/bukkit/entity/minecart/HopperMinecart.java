// Stand-in for Bukkit's HopperMinecart; the stand-in server has no minecarts.
package org.bukkit.entity.minecart;

import org.bukkit.inventory.InventoryHolder;

public interface HopperMinecart extends InventoryHolder {
}
