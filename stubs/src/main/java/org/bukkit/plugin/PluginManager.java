// Stand-in for Bukkit's PluginManager: calls the listeners' @EventHandler methods by priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * No handler is skipped for ignoreCancelled, and a handler's exception stops the dispatch, where
 * Bukkit logs it and goes on.
 */
public class PluginManager {
	private record Handler(Listener listener, Method method, EventPriority priority) {}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for(Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if(handler != null) handlers.add(new Handler(listener, method, handler.priority()));
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	public void callEvent(Event event) {
		for(Handler handler : handlers) {
			if(!handler.method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch(InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch(IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
