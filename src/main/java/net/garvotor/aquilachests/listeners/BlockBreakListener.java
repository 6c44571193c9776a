/*
 * Handles a player breaking a block registered as a custom chest. Once no earlier handler has
 * cancelled the event, the chest is unregistered and the block's normal drop is turned off. A
 * fresh item of the same chest type is then dropped for survival players. The player who broke it
 * is told which type was destroyed.
 */
package net.garvotor.aquilachests.listeners;

import net.garvotor.aquilachests.App;
import net.garvotor.aquilachests.ChestManager.Chest;
import net.garvotor.nCore.Messages.MessageUtils;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BlockBreakListener implements Listener
{

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event)
    {
        if (event.isCancelled())
        {
            return;
        }

        Location loc = event.getBlock().getLocation();

        if (!App.getChestManager().isChestLocation(loc))
        {
            return;
        }

        // The chest is read before it is unregistered, because its type is needed for the item and
        // the message afterwards.
        Chest chest = App.getChestManager().getChest(loc);

        ItemStack chestItem = App.getChestManager().createChestItem(chest.getType());
        App.getChestManager().removeChest(loc);

        // Stops the broken block dropping its normal item, so the custom chest item is the only
        // block item that can drop.
        event.setDropItems(false);

        // Players in any mode other than survival get no chest item back, although the chest is
        // still unregistered.
        if (event.getPlayer().getGameMode() == GameMode.SURVIVAL)
        {
            loc.getWorld().dropItemNaturally(loc, chestItem);
        }

        event.getPlayer().sendMessage(MessageUtils.applyFormatting(MessageUtils.replacePlaceholders(App.getPrefix() + App.getConfiguration().getString("messages.events.chest_destroy"),
                new String[] {"%CHEST_TYPE%"},
                new String[] {chest.getType().getTypeName()})));
    }

}
