// Stand-in for nCore's MessageUtils.
package net.garvotor.nCore.Messages;

import net.md_5.bungee.api.ChatColor;

public class MessageUtils {
	/** Turns &-codes into colour codes. */
	public static String applyFormatting(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/** Puts each value in place of the name at its index. */
	public static String replacePlaceholders(String text, String[] names, String[] values) {
		for(int i = 0; i < names.length; i++) text = text.replace(names[i], values[i]);
		return text;
	}
}
