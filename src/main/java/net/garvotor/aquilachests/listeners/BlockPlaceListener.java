/*
 * Checks chest placement so that custom chests never sit beside another chest, and registers newly
 * placed custom chests. Any chest item is refused next to a registered custom chest on the four
 * horizontal sides. An item tagged with a custom chest type is also refused next to any chest
 * block at all. A tagged item that passes both checks becomes a chest object of its type. That
 * object is owned by the placer, registered at the location, and reported to the placer.
 */
package net.garvotor.aquilachests.listeners;

import net.garvotor.aquilachests.App;
import net.garvotor.aquilachests.ChestManager.Chest;
import net.garvotor.aquilachests.ChestManager.CompressionChest;
import net.garvotor.aquilachests.ChestManager.DisposalChest;
import net.garvotor.aquilachests.ChestManager.SellChest;
import net.garvotor.nCore.Messages.MessageUtils;
import net.garvotor.nCore.shaded.de.tr7zw.itemnbtapi.NBTItem;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceListener implements Listener
{

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent event)
    {
        if (event.isCancelled())
        {
            return;
        }

        ItemStack placedItem = event.getItemInHand();

        if (placedItem.getType() != Material.CHEST)
        {
            return;
        }

        Location loc = event.getBlock().getLocation();
        Player p = event.getPlayer();
        // Only the four horizontal sides are checked, since chests join into double chests only
        // sideways.
        BlockFace[] bfs = new BlockFace[] {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};

        // This first pass applies to plain and custom chest items alike, so nothing can be placed
        // where it could join a registered custom chest.
        for(BlockFace bf : bfs)
        {
            Block b = loc.getBlock().getRelative(bf);

            if (App.getChestManager().isChestLocation(b.getLocation()))
            {
                p.sendMessage(MessageUtils.applyFormatting(App.getPrefix() + App.getConfiguration().getString("messages.events.regular_chest_position_bad")));
                event.setCancelled(true);
                return;
            }
        }

        NBTItem chestnbti = new NBTItem(placedItem);

        // Items without the type tag are plain chests and are placed with no registration once the
        // first check passes.
        if (!chestnbti.hasKey("CUSTOM_CHEST_TYPE"))
        {
            return;
        }

        // A custom chest also may not be placed beside a plain chest, which the first pass does
        // not catch.
        for(BlockFace bf : bfs)
        {
            Block b = loc.getBlock().getRelative(bf);

            if (b.getType() == Material.CHEST)
            {
                p.sendMessage(MessageUtils.applyFormatting(App.getPrefix() + App.getConfiguration().getString("messages.events.custom_chest_position_bad")));
                event.setCancelled(true);
                return;
            }
        }

        Chest.ChestType type = chestnbti.getObject("CUSTOM_CHEST_TYPE", Chest.ChestType.class);
        Chest chest = null;

        // A type without a case here leaves the chest null, so the block is placed as a plain
        // chest and never registered.
        switch (type)
        {
            case SELL -> {
                chest = new SellChest(p.getUniqueId(), loc);
            }

            case COMPRESSION -> {
                chest = new CompressionChest(p.getUniqueId(), loc);
            }

            case DISPOSAL -> {
                chest = new DisposalChest(p.getUniqueId(), loc);
            }

            default -> {
            }
        }

        if (chest == null)
        {
            return;
        }

        App.getChestManager().addChest(loc, p, chest);

        p.sendMessage(MessageUtils.applyFormatting(MessageUtils.replacePlaceholders(App.getPrefix() + App.getConfiguration().getString("messages.events.chest_place"),
                new String[]{"%CHEST_TYPE%"},
                new String[]{type.getTypeName()})));
    }

}
