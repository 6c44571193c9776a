// Stand-in for Bukkit's BukkitScheduler: repeating tasks, run by the console's tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

import standin.Server;

public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, period));
	}

	/** One server tick: a task's exception is printed and the tick goes on. */
	public void tick() {
		tick++;
		for(Task task : tasks) {
			if(task.next > tick) continue;
			task.next += task.period;
			try {
				task.runnable.run();
			} catch(RuntimeException e) {
				Server.print("task failed: " + e);
			}
		}
	}
}
