/*
 * Stops explosions from destroying registered custom chests the normal way. For each such block in
 * the blast, the contents are scattered and the block is cleared and unregistered. A custom chest
 * item of its type is dropped in its place. These blocks are then taken out of the blast list so
 * the explosion does not also handle them.
 */
package net.garvotor.aquilachests.listeners;

import java.util.ArrayList;

import net.garvotor.aquilachests.App;
import net.garvotor.aquilachests.ChestManager.Chest;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

public class BlockDestroyedListener implements Listener
{

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockDestroyed(EntityExplodeEvent event)
    {
        if (event.isCancelled())
        {
            return;
        }

        // Collects the handled blocks, because removing them from the blast list while iterating
        // over it would break the loop.
        ArrayList<Block> blocksToNotRemove = new ArrayList<>();

        for(Block b : event.blockList())
        {
            if (App.getChestManager().isChestLocation(b.getLocation()))
            {
                Chest c = App.getChestManager().getChest(b.getLocation());

                blocksToNotRemove.add(b);

                // The block state is cast to a chest, so a registered location is expected to
                // still hold a chest block.
                org.bukkit.block.Chest chest = (org.bukkit.block.Chest) b.getState();
                // The contents are read before the block is set to air, since clearing the block
                // removes its inventory.
                ItemStack[] invItems = chest.getInventory().getContents();

                ItemStack chestItem = App.getChestManager().createChestItem(c.getType());
                b.setType(Material.AIR);

                for(ItemStack is : invItems)
                {
                    // Empty slots can come back as null or as air, and both are skipped so nothing
                    // empty is dropped.
                    if (is == null || is.getType() == Material.AIR)
                    {
                        continue;
                    }

                    b.getLocation().getWorld().dropItemNaturally(b.getLocation(), is);
                }

                App.getChestManager().removeChest(b.getLocation());

                b.getLocation().getWorld().dropItemNaturally(b.getLocation(), chestItem);
            }
        }

        // Removing the handled blocks means the explosion neither drops them again nor processes
        // the already cleared air.
        event.blockList().removeAll(blocksToNotRemove);
    }

}
