/*
 * Gives an online player a number of custom chest items of a chosen type, with arguments in the
 * order player name, chest type, optional amount. Each check (argument count, amount, target
 * online, known type) answers with its own configured message and stops early. Valid input builds
 * one item stack of the requested size. That stack is then merged into an existing matching stack
 * that can hold all of it, or else placed in an empty slot. A full inventory with no room to merge
 * sends a message and gives nothing.
 */
package net.garvotor.aquilachests.commands;

import net.garvotor.aquilachests.App;
import net.garvotor.aquilachests.ChestManager.Chest;
import net.garvotor.nCore.Messages.MessageUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveChestCommand implements CommandExecutor
{

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {

        if (args.length < 2)
        {
            sender.sendMessage(MessageUtils.applyFormatting(App.getPrefix() + App.getConfiguration().getString("messages.commands.givechest.usage")));
            return true;
        }

        // The amount is optional and defaults to one item when only the player and type are given.
        String amount = "1";

        if (args.length > 2)
        {
            amount = args[2];
        }

        // Only digits that fit an int pass, so amounts such as "", "-1", "2.5" or "99999999999"
        // get the not-numeric message.
        if (!StringUtils.isNumeric(amount) || NumberUtils.toInt(amount, -1) < 0)
        {
            sender.sendMessage(MessageUtils.applyFormatting(App.getPrefix() + App.getConfiguration().getString("messages.commands.givechest.amount_not_numeric")));
            return true;
        }

        int amountInt = Integer.parseInt(amount);

        // When no player matches, this is null and the online check below fails for it too, so one
        // message covers both unknown and offline names.
        Player targetPlayer = Bukkit.getPlayer(args[0]);

        if (!Bukkit.getOnlinePlayers().contains(targetPlayer))
        {
            sender.sendMessage(MessageUtils.applyFormatting(MessageUtils.replacePlaceholders(App.getPrefix() + App.getConfiguration().getString("messages.commands.givechest.target_player_not_online"),
                    new String[]{"%PLAYER_NAME%"},
                    new String[]{args[0]})));
            return true;
        }

        // Upper-casing lets the type be typed in any case, for example "sell" looks up the same
        // type as "SELL".
        Chest.ChestType chestType = Chest.ChestType.getChestTypeFromString(args[1].toUpperCase());

        if (chestType == null)
        {
            sender.sendMessage(MessageUtils.applyFormatting(MessageUtils.replacePlaceholders(App.getPrefix() + App.getConfiguration().getString("messages.commands.givechest.chest_type_not_exists"),
                    new String[]{"%CHEST_TYPE%"},
                    new String[]{args[1]})));
            return true;

        }

        ItemStack chestItem = App.getChestManager().createChestItem(chestType);
        chestItem.setAmount(amountInt);

        boolean alreadyAdded = false;

        // Only a stack that can take the whole amount is topped up, and only the first such stack.
        // For example, a stack of 60 with a maximum of 64 grows to 63 for an amount of 3, but is
        // skipped for an amount of 5. Amounts are never split across stacks.
        for(ItemStack is : targetPlayer.getInventory().getContents())
        {
            if (is == null)
            {
                continue;
            }

            if (is.isSimilar(chestItem))
            {
                if (is.getAmount() != is.getMaxStackSize())
                {
                    if (is.getMaxStackSize() - is.getAmount() >= amountInt)
                    {
                        is.setAmount(is.getAmount() + amountInt);
                        alreadyAdded = true;
                        break;
                    }
                }
            }
        }

        if (!alreadyAdded)
        {

            // A slot index of -1 means no empty slot, so the items are refused rather than partly
            // added.
            if (targetPlayer.getInventory().firstEmpty() == -1)
            {
                sender.sendMessage(MessageUtils.applyFormatting(MessageUtils.replacePlaceholders(App.getPrefix() + App.getConfiguration().getString("messages.commands.givechest.target_player_inventory_full"),
                        new String[]{"%PLAYER_NAME%"},
                        new String[]{args[0]})));

                return true;
            }

            targetPlayer.getInventory().addItem(chestItem);
        }

        sendSuccessMessage(sender, args[0], amountInt + "", chestType.getTypeName());
        return true;
    }

    /**
     * Fills the player name, amount and chest type name into the configured success text and sends
     * it to whoever ran the command.
     */
    public void sendSuccessMessage(CommandSender sender, String playerName, String amount, String chestType)
    {
        sender.sendMessage(MessageUtils.applyFormatting(MessageUtils.replacePlaceholders(App.getPrefix() + App.getConfiguration().getString("messages.commands.givechest.success"),
                new String[]{"%PLAYER_NAME%", "%AMOUNT%", "%CHEST_TYPE%"},
                new String[]{playerName, amount, chestType})));
    }

}
