/*
 * Runs /aquilachests and /givechest from the console and checks their replies, the tagged chest
 * item handed out and the message for each kind of bad argument.
 */
package net.garvotor.aquilachests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {
	@Test
	void aquilachestsRepliesWithTheVersion() {
		assertEquals(List.of("[CONSOLE] AquilaChests v1.0.0"), run("/aquilachests"));
	}

	@Test
	void givechestGivesAndTopsUpAStack() {
		assertEquals(List.of("[CONSOLE] [AquilaChests] Gave Steve 2 Sell Chest."), run("/givechest Steve sell 2"));
		// Player name and type match whatever their case. These 3 items are similar to the 2
		// already held, so they top that stack up to 5.
		run("/givechest steve SELL 3");
		assertEquals(List.of("Inventory [5 CHEST 'Sell Chest' [Sells what it holds to its owner] {CUSTOM_CHEST_TYPE=SELL}]"), run("inv Steve"));
	}

	@Test
	void givechestRefusesBadArguments() {
		assertEquals(List.of("[CONSOLE] [AquilaChests] Usage: /givechest <player> <type> [amount]"), run("/givechest Steve"));
		assertEquals(List.of("[CONSOLE] [AquilaChests] The amount must be a whole number."), run("/givechest Steve sell -1"));
		assertEquals(List.of("[CONSOLE] [AquilaChests] Alex is not online."), run("/givechest Alex sell"));
		assertEquals(List.of("[CONSOLE] [AquilaChests] There is no chest type box."), run("/givechest Steve box"));
		// 2304 DIRT makes 36 full stacks of 64, after which /givechest replies that the inventory
		// is full.
		assertEquals(List.of("[CONSOLE] [AquilaChests] Steve's inventory is full."), run("give Steve DIRT 2304", "/givechest Steve sell"));
	}
}
