package net.dalratia.android.dict.tool;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a UTF-8 ini file of [Section] headers and key=value lines. Blank lines and lines
 * starting with ';' are ignored. A file that can't be read leaves every property null.
 */
public class INIFile {
	private Map<String, String> _properties = new HashMap<String, String>();

	public INIFile(String path) {
		String section = "";
		try {
			for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]"))
					section = line.substring(1, line.length() - 1).trim();
				else if (!line.startsWith(";") && eq > 0)
					_properties.put(section + "\0" + line.substring(0, eq).trim(),
							line.substring(eq + 1).trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getStringProperty(String section, String key) {
		return _properties.get(section + "\0" + key);
	}

	public boolean getBooleanProperty(String section, String key) {
		return Boolean.parseBoolean(getStringProperty(section, key));
	}

	public Integer getIntegerProperty(String section, String key) {
		String value = getStringProperty(section, key);
		return value == null ? null : Integer.valueOf(value);
	}
}
