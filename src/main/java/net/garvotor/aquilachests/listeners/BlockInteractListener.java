/*
 * Right-clicks on chest blocks registered as custom chests open the sell chest's own inventory
 * instead of the block's. Events that are already cancelled, other actions and other block types
 * are ignored. A player who is sneaking while holding an item is also left to normal handling.
 * Custom chests that are not sell chests open as usual.
 */
package net.garvotor.aquilachests.listeners;

import net.garvotor.aquilachests.App;
import net.garvotor.aquilachests.ChestManager.Chest;
import net.garvotor.aquilachests.ChestManager.SellChest;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

public class BlockInteractListener implements Listener
{

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockInteract(PlayerInteractEvent event)
    {
        if (event.isCancelled())
        {
            return;
        }

        if (event.getAction() != Action.RIGHT_CLICK_BLOCK)
        {
            return;
        }

        if (event.getClickedBlock().getType() != Material.CHEST)
        {
            return;
        }

        Location loc = event.getClickedBlock().getLocation();

        if (!App.getChestManager().isChestLocation(loc))
        {
            return;
        }

        // An empty hand reports air, so this is true only when the hand used for the click holds a
        // real item.
        boolean hasHandItem = event.getPlayer().getInventory().getItem(event.getHand()).getType() != Material.AIR;
        boolean isSneaking = event.getPlayer().isSneaking();

        // Sneaking with an item in hand is left to normal handling, so the player can still place
        // items against the chest.
        if (isSneaking && hasHandItem)
        {
            return;
        }

        Chest chest = App.getChestManager().getChest(loc);

        if (chest instanceof SellChest)
        {
            Inventory inv = ((SellChest) chest).getInventory();

            // Cancelling stops the block's own chest inventory opening in place of the sell
            // chest's.
            event.setCancelled(true);
            event.getPlayer().openInventory(inv);
        }
    }

}
