package net.garvotor.aquilachests;

import java.io.File;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/**
 * Starts the stand-in server with the plug-in as built, and Steve online in survival.
 */
abstract class ServerTest {
	@TempDir
	File folder;

	@BeforeEach
	void start() {
		Server.start(new File(folder, "plugins"), App.class.getClassLoader());
		Server.run("join Steve");
	}

	/** Runs console lines and returns what the last one printed, without colour codes. */
	static List<String> run(String... lines) {
		List<String> printed = List.of();
		for(String line : lines) printed = Server.run(line);
		return printed.stream().map(ChatColor::stripColor).toList();
	}

	/** Steve is given a chest of that type in his empty hand and places it there. */
	static List<String> place(String type, String xyz) {
		return run("/givechest Steve " + type, "place Steve " + xyz);
	}
}
