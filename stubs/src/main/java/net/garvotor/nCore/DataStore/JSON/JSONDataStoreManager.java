// Stand-in for nCore's JSONDataStoreManager: one JSON text kept in one file.
package net.garvotor.nCore.DataStore.JSON;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class JSONDataStoreManager {
	private final Path path;

	public JSONDataStoreManager(String path) {
		this.path = Path.of(path);
	}

	/** "" when there is no file yet. */
	public String loadData() {
		try {
			return Files.exists(path) ? Files.readString(path) : "";
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveData(String data) {
		try {
			Files.createDirectories(path.getParent());
			Files.writeString(path, data);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
