/*
 * Checks custom chests in the world. Placing one registers it in chests.json and uses up the item,
 * and no plain chest may sit beside a custom one, nor the other way round. Breaking or blowing one
 * up unregisters it and drops it, and a click opens a sell chest's sell inventory. Hoppers may
 * fill custom chests but take out only a compression chest's non-input items.
 */
package net.garvotor.aquilachests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class WorldEventsTest extends ServerTest {
	/**
	 * How one sell chest item prints: amount, type, display name, lore and its CUSTOM_CHEST_TYPE
	 * tag.
	 */
	static final String SELL_ITEM = "1 CHEST 'Sell Chest' [Sells what it holds to its owner] {CUSTOM_CHEST_TYPE=SELL}";

	String chestsJson() throws IOException {
		return Files.readString(new File(folder, "plugins/AquilaChests/chests.json").toPath());
	}

	@Test
	void placingACustomChestRegistersAndSavesIt() throws IOException {
		assertEquals(List.of("[Steve] [AquilaChests] You placed a Sell Chest."), place("sell", "0 64 0"));
		// Entries are keyed x::y::z::world, and each holds the chest as a JSON text in a string,
		// hence the quote before the brace.
		assertTrue(chestsJson().contains("\"0::64::0::world\":\"{") && chestsJson().contains("SELL"), chestsJson());
		// The only chest given was used up by placing it.
		assertEquals(List.of("Inventory []"), run("inv Steve"));
	}

	@Test
	void noChestBesideACustomChestAndNoCustomChestBesideAChest() throws IOException {
		place("compression", "0 64 0");
		// A plain chest next to a compression chest gets the message, and its place event is
		// cancelled.
		assertEquals(List.of("[Steve] [AquilaChests] No chest can be placed next to a custom chest.", "refused: BlockPlaceEvent"),
				run("give Steve CHEST 1", "place Steve 1 64 0"));
		assertEquals(List.of("CHEST Chest []"), run("place Steve 5 64 0", "look 5 64 0"));
		assertEquals(List.of("[Steve] [AquilaChests] A custom chest can't be placed next to another chest.", "refused: BlockPlaceEvent"),
				place("disposal", "5 64 1"));
		assertEquals(List.of("AIR"), run("look 5 64 1"));
		assertEquals(List.of("Inventory [1 CHEST 'Disposal Chest' [Deletes what it holds] {CUSTOM_CHEST_TYPE=DISPOSAL}]"), run("inv Steve"));
		// A plain chest from /givechest is placed but not registered.
		assertEquals(List.of(), run("hold Steve 1", "/givechest Steve none", "place Steve 9 64 0"));
		// An ordinary chest placed away from any custom chest prints nothing either.
		assertEquals(List.of(), run("give Steve CHEST 1", "place Steve 10 64 0"));
		assertTrue(!chestsJson().contains("9::64::0"), chestsJson());
	}

	@Test
	void breakingGivesTheCustomChestBackInSurvivalOnly() throws IOException {
		place("sell", "0 64 0");
		// In survival the broken chest drops its item and its entry leaves chests.json, which is
		// then an empty object.
		assertEquals(List.of("[Steve] [AquilaChests] You broke a Sell Chest."), run("break Steve 0 64 0"));
		assertEquals(List.of("drops [" + SELL_ITEM + "]"), run("drops"));
		assertEquals("{}", chestsJson());
		place("sell", "0 64 0");
		// Alex breaks it in creative, so only the 5 DIRT it held drop and the chest item does not.
		run("join Alex creative", "hopper 0 64 0 DIRT 5", "break Alex 0 64 0");
		assertEquals(List.of("drops [5 DIRT]"), run("drops"));
	}

	@Test
	void anExplosionDropsTheContentsAndTheCustomChest() throws IOException {
		place("sell", "0 64 0");
		// The STONE below the chest is caught too, so the drops are the 3 WHEAT it held, the sell
		// chest item and the stone.
		run("give Steve STONE 1", "place Steve 0 63 0", "hopper 0 64 0 WHEAT 3", "explode 0 64 1");
		assertEquals(List.of("drops [3 WHEAT, " + SELL_ITEM + ", 1 STONE]"), run("drops"));
		assertEquals(List.of("AIR"), run("look 0 64 0"));
		assertEquals("{}", chestsJson());
	}

	@Test
	void rightClickOpensASellChestsSellInventory() {
		place("sell", "0 64 0");
		assertEquals(List.of("[Steve] opened Sell Chest []"), run("click Steve 0 64 0"));
		// A sneaking click opens nothing while DIRT is held.
		assertEquals(List.of(), run("give Steve DIRT 1", "click Steve 0 64 0 sneaking"));
		// After hold Steve 1, the same sneaking click opens the sell inventory again.
		assertEquals(List.of("[Steve] opened Sell Chest []"), run("hold Steve 1", "click Steve 0 64 0 sneaking"));
		place("compression", "5 64 0");
		// A compression chest opens its block inventory, titled Chest, not a sell inventory.
		assertEquals(List.of("[Steve] opened Chest []"), run("click Steve 5 64 0"));
	}

	@Test
	void aHopperFillsASellChestsSellInventory() {
		place("sell", "0 64 0");
		// A hopper feeding a sell chest prints nothing. The 10 WHEAT then show under both titles,
		// so the sell inventory and the block's are one.
		assertEquals(List.of(), run("hopper 0 64 0 WHEAT 10"));
		assertEquals(List.of("[Steve] opened Sell Chest [10 WHEAT]"), run("click Steve 0 64 0"));
		assertEquals(List.of("CHEST Chest [10 WHEAT]"), run("look 0 64 0"));
	}

	@Test
	void hoppersPullNothingFromSellAndDisposalChestsAndNoCompressionInput() {
		place("sell", "0 64 0");
		place("disposal", "5 64 0");
		place("compression", "10 64 0");
		run("hopper 0 64 0 WHEAT 1", "hopper 5 64 0 WHEAT 1", "hopper 10 64 0 IRON_INGOT 1");
		// Pulls out of sell and disposal chests are refused, and so is pulling IRON_INGOT out of
		// the compression chest.
		assertEquals(List.of("refused: InventoryMoveItemEvent"), run("pull 0 64 0"));
		assertEquals(List.of("refused: InventoryMoveItemEvent"), run("pull 5 64 0"));
		assertEquals(List.of("refused: InventoryMoveItemEvent"), run("pull 10 64 0"));
		place("compression", "15 64 0");
		// DIRT in a compression chest can be pulled out.
		assertEquals(List.of("pulled 1 DIRT"), run("hopper 15 64 0 DIRT 1", "pull 15 64 0"));
		// A full sell chest takes nothing more.
		run("hopper 0 64 0 DIRT 3456");
		// 3456 DIRT is 54 stacks of 64, more than the chest's 27 slots hold.
		assertEquals(List.of("refused: InventoryMoveItemEvent"), run("hopper 0 64 0 WHEAT 1"));
	}
}
