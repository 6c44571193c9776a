/*
 * The stand-in server, in place of a Minecraft server: one world, "world", the players who join, an
 * in-memory economy registered as an economy plug-in would, and the plug-ins of plugins/. It reads the
 * console lines of the README from standard input and prints what players and the console receive.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Hopper;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Each console line runs to its end before the next is read, and time passes only on a tick line,
 * so a repeating task never runs between other lines, unlike a real server's steady ticks.
 */
public final class Server {
	private static final CommandSender CONSOLE = message -> print("[CONSOLE] " + message);
	private static final Map<UUID, Double> balances = new HashMap<>();
	private static final List<String> printed = new ArrayList<>();
	private static final List<JavaPlugin> plugins = new ArrayList<>();
	private static ClassLoader[] loaders;
	private static File pluginsFolder;
	private static World world;

	public static void main(String[] args) throws IOException {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		File folder = new File("plugins");
		List<ClassLoader> jars = new ArrayList<>();
		for(File jar : Objects.requireNonNull(folder.listFiles((dir, name) -> name.endsWith(".jar")), "no plugins folder")) {
			jars.add(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		start(folder, jars.toArray(new ClassLoader[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
			run(line == null ? "stop" : line);
		} while(line != null && !line.trim().equals("stop"));
	}

	/** Starts anew with the plug-ins whose plugin.yml each class loader holds (a test hands in its own). */
	public static void start(File folder, ClassLoader... pluginLoaders) {
		pluginsFolder = folder;
		loaders = pluginLoaders;
		world = new World("world");
		Bukkit.worlds.clear();
		Bukkit.worlds.put(world.getName(), world);
		Bukkit.players.clear();
		balances.clear();
		Bukkit.servicesManager = new ServicesManager();
		Bukkit.servicesManager.register(Economy.class, (player, amount) -> {
			if(amount < 0) return new EconomyResponse(false);
			balances.merge(player.getUniqueId(), amount, Double::sum);
			return new EconomyResponse(true);
		});
		enable();
	}

	private static void enable() {
		Bukkit.pluginManager = new PluginManager();
		Bukkit.scheduler = new BukkitScheduler();
		plugins.clear();
		for(ClassLoader loader : loaders) {
			try(InputStream in = loader.getResourceAsStream("plugin.yml")) {
				PluginDescriptionFile description = new PluginDescriptionFile(in);
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
				plugin.init(description, new File(pluginsFolder, description.getName()));
				try {
					plugin.onEnable();
					plugins.add(plugin);
				} catch(RuntimeException e) {
					print("could not enable " + description.getName() + ": " + e);
				}
			} catch(IOException | ReflectiveOperationException e) {
				throw new IllegalStateException("could not load a plug-in", e);
			}
		}
	}

	public static void print(String line) {
		System.out.println(line);
		printed.add(line);
	}

	/** Carries out one console line and returns what it printed. */
	public static List<String> run(String line) {
		printed.clear();
		String[] a = line.trim().split("\\s+");
		try {
			execute(a);
		} catch(RuntimeException e) {
			print("error: " + e);
		}
		return new ArrayList<>(printed);
	}

	private static void execute(String[] a) {
		if(a[0].startsWith("/")) {
			command(a[0].substring(1), Arrays.copyOfRange(a, 1, a.length));
			return;
		}
		switch(a[0]) {
			case "" -> {}
			case "join" -> Bukkit.players.add(new Player(a[1], a.length > 2 && a[2].equals("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL));
			case "give" -> player(a[1]).getInventory().addItem(new ItemStack(Material.valueOf(a[2]), Integer.parseInt(a[3])));
			case "hold" -> player(a[1]).getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
			case "place" -> place(player(a[1]), block(a, 2));
			case "break" -> breakBlock(player(a[1]), block(a, 2));
			case "explode" -> explode(block(a, 1));
			case "click" -> click(player(a[1]), block(a, 2), a.length > 5 && a[5].equals("sneaking"));
			case "hopper" -> push(block(a, 1), new ItemStack(Material.valueOf(a[4]), Integer.parseInt(a[5])));
			case "pull" -> pull(block(a, 1));
			case "tick" -> {
				for(int i = Integer.parseInt(a[1]); i > 0; i--) Bukkit.getScheduler().tick();
			}
			case "look" -> {
				Block block = block(a, 1);
				print(block.getType() + (block.getState() instanceof Chest chest ? " " + chest.getInventory() : ""));
			}
			case "inv" -> print(player(a[1]).getInventory().toString());
			case "balance" -> print(balances.getOrDefault(player(a[1]).getUniqueId(), 0.0).toString());
			case "drops" -> {
				print("drops " + world.drops);
				world.drops.clear();
			}
			case "reload" -> {
				plugins.forEach(JavaPlugin::onDisable);
				enable();
			}
			case "stop" -> plugins.forEach(JavaPlugin::onDisable);
			default -> print("unknown console line: " + String.join(" ", a));
		}
	}

	private static Player player(String name) {
		return Objects.requireNonNull(Bukkit.getPlayer(name), name + " is not online");
	}

	private static Block block(String[] a, int i) {
		return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}

	private static Block near(Block block, int dx, int dy, int dz) {
		return world.getBlockAt(block.getLocation().getBlockX() + dx, block.getLocation().getBlockY() + dy, block.getLocation().getBlockZ() + dz);
	}

	private static void command(String label, String[] args) {
		for(JavaPlugin plugin : plugins) {
			Command command = plugin.getCommand(label);
			if(command == null) continue;
			if(!command.getExecutor().onCommand(CONSOLE, command, label, args)) CONSOLE.sendMessage(command.getUsage());
			return;
		}
		print("unknown command: " + label);
	}

	/** Calls the event through the listeners; true, printed as refused, when one cancelled it. */
	private static boolean refused(Event event) {
		Bukkit.getPluginManager().callEvent(event);
		if(event.isCancelled()) print("refused: " + event.getClass().getSimpleName());
		return event.isCancelled();
	}

	private static void place(Player player, Block block) {
		PlayerInventory inventory = player.getInventory();
		ItemStack hand = inventory.getItem(EquipmentSlot.HAND);
		if(hand.getType() == Material.AIR) return;
		block.setType(hand.getType());
		if(refused(new BlockPlaceEvent(block, hand, player))) {
			block.setType(Material.AIR);
			return;
		}
		// The hand loses one item in creative mode too, where the real game keeps it.
		hand.setAmount(hand.getAmount() - 1);
		if(hand.getAmount() == 0) inventory.setItem(inventory.getHeldItemSlot(), null);
	}

	private static void breakBlock(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		if(!refused(event)) destroy(block, event.isDropItems() && player.getGameMode() == GameMode.SURVIVAL);
	}

	private static void explode(Block center) {
		List<Block> blocks = new ArrayList<>();
		// A blast takes every non-air block of the 3 by 3 by 3 cube around the centre, and each
		// drops itself; a real explosion's reach and drop yield vary.
		for(int dx = -1; dx <= 1; dx++) {
			for(int dy = -1; dy <= 1; dy++) {
				for(int dz = -1; dz <= 1; dz++) {
					Block block = near(center, dx, dy, dz);
					if(block.getType() != Material.AIR) blocks.add(block);
				}
			}
		}
		EntityExplodeEvent event = new EntityExplodeEvent(blocks);
		if(!refused(event)) event.blockList().forEach(block -> destroy(block, true));
	}

	/** The block turns to air; a container's contents drop, and the block itself when asked. */
	private static void destroy(Block block, boolean dropBlock) {
		if(block.getState() instanceof Chest chest) {
			for(ItemStack item : chest.getInventory().getContents()) if(item != null) world.dropItemNaturally(block.getLocation(), item);
		}
		// The block drops one of its own type whatever the tool, not the loot a real block gives,
		// such as cobblestone from stone.
		if(dropBlock) world.dropItemNaturally(block.getLocation(), new ItemStack(block.getType(), 1));
		block.setType(Material.AIR);
	}

	private static void click(Player player, Block block, boolean sneaking) {
		player.setSneaking(sneaking);
		PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND);
		Bukkit.getPluginManager().callEvent(event);
		// A sneaking player with an item in hand uses the item instead of opening the chest.
		boolean usesItem = sneaking && player.getInventory().getItem(EquipmentSlot.HAND).getType() != Material.AIR;
		if(!event.isCancelled() && !usesItem && block.getState() instanceof Chest chest) player.openInventory(chest.getInventory());
	}

	/** A hopper above pushes the item into the chest. */
	private static void push(Block block, ItemStack item) {
		Inventory chest = ((Chest) block.getState()).getInventory();
		// The whole stack moves in one event, where a real hopper moves one item a transfer.
		if(!refused(new InventoryMoveItemEvent(new Hopper(near(block, 0, 1, 0)).getInventory(), item, chest))) chest.addItem(item);
	}

	/** A hopper below pulls one item of the chest's first stack. */
	private static void pull(Block block) {
		Inventory chest = ((Chest) block.getState()).getInventory();
		ItemStack[] contents = chest.getContents();
		for(int i = 0; i < contents.length; i++) {
			if(contents[i] == null) continue;
			ItemStack one = new ItemStack(contents[i]);
			one.setAmount(1);
			// The pulled item is not put in the hopper, which a real one would keep.
			if(refused(new InventoryMoveItemEvent(chest, one, new Hopper(near(block, 0, -1, 0)).getInventory()))) return;
			contents[i].setAmount(contents[i].getAmount() - 1);
			if(contents[i].getAmount() == 0) chest.setItem(i, null);
			print("pulled " + one);
			return;
		}
	}
}
