/*
 * Answers the command with a formatted line showing the plugin's name and the version read from
 * its plugin description, ignoring every argument and always reporting the command as handled.
 */
package net.garvotor.aquilachests.commands;

import net.garvotor.aquilachests.App;
import net.garvotor.nCore.Messages.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AquilaChestsCommand implements CommandExecutor
{

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        sender.sendMessage(MessageUtils.applyFormatting("&6AquilaChests &av" + App.getPlugin().getDescription().getVersion()));
        return true;
    }

}
