/*
 * Controls hopper transfers into and out of registered custom chests. Either direction is
 * cancelled while the chest has an operation in progress. Items pushed by a hopper into a sell
 * chest are cancelled when it has no free slot. Otherwise they are also handed to the sell chest's
 * own add method. Items pulled out by a hopper or hopper minecart are cancelled when the chest
 * type forbids transfers out. Compression chests also refuse materials they do not allow to be
 * removed.
 */
package net.garvotor.aquilachests.listeners;

import net.garvotor.aquilachests.App;
import net.garvotor.aquilachests.ChestManager.Chest;
import net.garvotor.aquilachests.ChestManager.CompressionChest;
import net.garvotor.aquilachests.ChestManager.SellChest;

import org.bukkit.block.Hopper;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.Inventory;

public class InventoryMoveListener implements Listener
{

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryMoveEvent(InventoryMoveItemEvent event)
    {
        if (event.isCancelled())
        {
            return;
        }

        Inventory source = event.getSource();
        Inventory destination = event.getDestination();

        if (source == null)
        {
            return;
        }

        if (destination == null)
        {
            return;
        }

        // Only block hoppers are handled as sources here; hopper minecarts are checked only on the
        // outgoing side below.
        if (source.getHolder() instanceof Hopper && destination.getHolder() instanceof org.bukkit.block.Chest)
        {
            org.bukkit.block.Chest c = (org.bukkit.block.Chest) destination.getHolder();

            if (!App.getChestManager().isChestLocation(c.getLocation()))
            {
                return;
            }

            Chest acChest = App.getChestManager().getChest(c.getLocation());

            if (acChest.getOperationInProgress())
            {
                event.setCancelled(true);
                return;
            }

            if (acChest instanceof SellChest)
            {
                SellChest sellChest = (SellChest) acChest;

                // Both the shown inventory and the real one need a free slot, so a move that
                // either one could not take is refused.
                if (sellChest.getInventory().firstEmpty() == -1 || sellChest.getRealInventory().firstEmpty() == -1)
                {
                    event.setCancelled(true);
                    return;
                }

                // The event is left uncancelled here, so the hopper's normal move also still goes
                // ahead.
                sellChest.addItem(event.getItem());
                return;
            }
        }

        // Holders that match neither the incoming nor the outgoing pair fall through both checks,
        // and the move goes ahead unchanged.
        if (source.getHolder() instanceof org.bukkit.block.Chest && (destination.getHolder() instanceof Hopper || destination.getHolder() instanceof HopperMinecart))
        {
            org.bukkit.block.Chest c = (org.bukkit.block.Chest) source.getHolder();

            if (!App.getChestManager().isChestLocation(c.getLocation()))
            {
                return;
            }

            Chest acChest = App.getChestManager().getChest(c.getLocation());

            if (acChest.getOperationInProgress())
            {
                event.setCancelled(true);
                return;
            }

            // The permission is checked per chest type, so every chest of a forbidding type blocks
            // all hopper extraction.
            if (!acChest.getType().canTransferItemsOut())
            {
                event.setCancelled(true);
                return;
            }

            if (acChest instanceof CompressionChest)
            {
                CompressionChest compressionChest = (CompressionChest) acChest;

                // The check uses only the material of the moving item, so for a compression chest
                // one material can be allowed out while another is kept in.
                if (!compressionChest.canRemoveItemType(event.getItem().getType()))
                {
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }

}
