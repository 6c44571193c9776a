/*
 * Drives a fresh server through console lines to check what sell, compression and disposal chests
 * do when the timer fires. It also checks how chests.json fares across reloads, including an entry
 * for a world the server lacks and a file cut short, which must stay as it was.
 */
package net.garvotor.aquilachests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChestActionsTest extends ServerTest {
	@Test
	void aSellChestPaysItsOwnerEachPeriod() {
		place("sell", "0 64 0");
		// After TASK_PERIOD - 1 ticks no action has run yet, so the balance asked for next still
		// reads 0.0.
		run("hopper 0 64 0 WHEAT 10", "hopper 0 64 0 IRON_INGOT 4", "tick " + (App.TASK_PERIOD - 1));
		assertEquals(List.of("0.0"), run("balance Steve"));
		// One more tick reaches the period and both stacks are sold. WHEAT sells at 0.5 each, as
		// the next test shows, so 10 WHEAT give 5.0 and 4 IRON_INGOT give the other 10.0, 2.5
		// each.
		assertEquals(List.of("15.0"), run("tick 1", "balance Steve"));
		// Both the block's inventory and the one the click opens are empty after the sale, so they
		// are one inventory.
		assertEquals(List.of("CHEST Chest []"), run("look 0 64 0"));
		assertEquals(List.of("[Steve] opened Sell Chest []"), run("click Steve 0 64 0"));
	}

	@Test
	void sellingKeepsUnpricedStacksAndStacksWhoseDepositFails() throws IOException {
		Path config = folder.toPath().resolve("plugins/AquilaChests/config.yml");
		// Puts a STONE price of -1 right under the sellPrices: key, and the reload reads it, so
		// selling STONE takes the failing-deposit case.
		Files.writeString(config, Files.readString(config).replace("sellPrices:\n", "sellPrices:\n  STONE: -1\n"));
		run("reload");
		place("sell", "0 64 0");
		run("hopper 0 64 0 DIRT 5", "hopper 0 64 0 STONE 2", "hopper 0 64 0 WHEAT 2", "tick " + App.TASK_PERIOD);
		// DIRT has no price and the STONE deposit fails, so both stacks stay in the chest.
		assertEquals(List.of("[Steve] opened Sell Chest [5 DIRT, 2 STONE]"), run("click Steve 0 64 0"));
		// Only the 2 WHEAT were sold, so 1.0 puts WHEAT at 0.5 each.
		assertEquals(List.of("1.0"), run("balance Steve"));
	}

	@Test
	void aCompressionChestCompressesWholeMultiples() {
		place("compression", "0 64 0");
		run("hopper 0 64 0 IRON_INGOT 20", "hopper 0 64 0 GOLD_INGOT 8", "tick " + App.TASK_PERIOD);
		// 9 ingots make a block: 20 IRON_INGOT are 2 × 9 + 2, giving 2 IRON_BLOCK with 2 ingots
		// left. 8 GOLD_INGOT are fewer than 9 and stay as they were.
		assertEquals(List.of("CHEST Chest [2 IRON_BLOCK, 8 GOLD_INGOT, 2 IRON_INGOT]"), run("look 0 64 0"));
	}

	@Test
	void aFullCompressionChestDropsTheRemainder() {
		place("compression", "0 64 0");
		// 1664 DIRT is 26 stacks of 64, so the iron takes the last of the chest's 27 slots. The
		// blocks take that slot back, and the 2 leftover ingots find no room and are dropped.
		run("hopper 0 64 0 DIRT 1664", "hopper 0 64 0 IRON_INGOT 20", "tick " + App.TASK_PERIOD);
		assertEquals(List.of("drops [2 IRON_INGOT]"), run("drops"));
		assertTrue(run("look 0 64 0").get(0).endsWith("64 DIRT, 2 IRON_BLOCK]"));
	}

	@Test
	void aDisposalChestDeletesWhatItHolds() {
		place("disposal", "0 64 0");
		run("hopper 0 64 0 DIRT 5", "tick " + App.TASK_PERIOD);
		assertEquals(List.of("CHEST Chest []"), run("look 0 64 0"));
	}

	@Test
	void chestsComeBackWithTheirTypesAfterAReload() {
		place("sell", "0 64 0");
		place("disposal", "5 64 0");
		run("hopper 0 64 0 WHEAT 2", "reload", "hopper 5 64 0 DIRT 1");
		assertEquals(List.of("[Steve] opened Sell Chest []"), run("click Steve 0 64 0"));
		assertEquals(List.of("refused: InventoryMoveItemEvent"), run("pull 5 64 0"));
	}

	@Test
	void aChestOfAWorldNotLoadedIsSavedBackAsRead() throws IOException {
		Path chests = folder.toPath().resolve("plugins/AquilaChests/chests.json");
		place("sell", "0 64 0");
		// The regex matches world but not worldName, so the stored entry now names nether, a world
		// the server does not have.
		Files.writeString(chests, Files.readString(chests).replaceAll("world(?!Name)", "nether"));
		run("reload");
		place("disposal", "5 64 0");
		String json = Files.readString(chests);
		// The save caused by placing the disposal chest keeps the nether entry as it was read,
		// beside the new one.
		assertTrue(json.contains("0::64::0::nether") && json.contains("5::64::0::world"), json);
	}

	@Test
	void anUnparseableDatastoreStopsTheStartAndIsNotOverwritten() throws IOException {
		Path chests = folder.toPath().resolve("plugins/AquilaChests/chests.json");
		place("sell", "0 64 0");
		// The first 20 characters of the file, which do not make a whole JSON text.
		String cut = Files.readString(chests).substring(0, 20);
		Files.writeString(chests, cut);
		run("reload");
		place("disposal", "5 64 0");
		// Placing a chest after the failed load must not write over the cut file.
		assertEquals(cut, Files.readString(chests));
	}
}
