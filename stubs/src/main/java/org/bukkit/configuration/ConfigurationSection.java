// Stand-in for Bukkit's ConfigurationSection: a YAML mapping read by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	private final Map<?, ?> values;

	public ConfigurationSection(Map<?, ?> values) {
		this.values = values;
	}

	/**
	 * Reads only these values; Bukkit's getters fall back to the default section when a path is
	 * missing.
	 */
	private Object get(String path) {
		Object value = values;
		for(String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
		return value;
	}

	/** Only the keys of this section: the stand-in reads no deeper. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for(Object key : values.keySet()) keys.add(key.toString());
		return keys;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number n ? n.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number n ? n.doubleValue() : 0;
	}

	public List<?> getList(String path) {
		return get(path) instanceof List<?> list ? list : null;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map<?, ?> map ? new ConfigurationSection(map) : null;
	}
}
