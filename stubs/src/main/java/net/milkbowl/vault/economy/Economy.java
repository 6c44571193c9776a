// Stand-in for Vault's Economy API: the member the plug-in calls. The stand-in server registers an in-memory one.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
