package com.cydetra.commons.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the platform's configuration library: a small working replacement written for this
 * build. A key is looked up in the JVM system properties first, then in application.properties on
 * the classpath. Values are returned as stored: nothing is decrypted.
 */
public final class ConfigUtils {

	private static final Properties FILE = load();

	private ConfigUtils() {
	}

	private static Properties load() {
		Properties properties = new Properties();
		try (InputStream in = ConfigUtils.class.getClassLoader().getResourceAsStream("application.properties")) {
			if (in != null) {
				properties.load(in);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return properties;
	}

	/**
	 * @return the value, trimmed, or null when the key is absent
	 */
	public static String getString(String key) {
		String value = System.getProperty(key, FILE.getProperty(key));
		return value == null ? null : value.trim();
	}

	public static String getPlainString(String key) {
		return getString(key);
	}

	public static Integer getInteger(String key) {
		String value = getString(key);
		return value == null || value.isEmpty() ? null : Integer.valueOf(value);
	}

	public static int getInteger(String key, int defaultValue) {
		Integer value = getInteger(key);
		return value == null ? defaultValue : value;
	}

	public static Long getLong(String key) {
		String value = getString(key);
		return value == null || value.isEmpty() ? null : Long.valueOf(value);
	}

	public static Boolean getBoolean(String key) {
		String value = getString(key);
		return value == null || value.isEmpty() ? null : Boolean.valueOf(value);
	}

	/**
	 * @return the comma-separated values, trimmed; an empty list when the key is absent or empty
	 */
	public static List<String> getStringList(String key) {
		String value = getString(key);
		List<String> list = new ArrayList<>();
		if (value != null && !value.isEmpty()) {
			Arrays.stream(value.split(",")).map(String::trim).forEach(list::add);
		}
		return list;
	}
}
