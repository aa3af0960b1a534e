/*
 * Reads and writes typed settings as strings in the user preferences node
 * "Software/GamePreferences", each looked up by its PreferenceKey's key name. Getters fall back to
 * the caller's default when nothing is stored, and set picks a cast from the first letter of the
 * key's type.
 */
package src.util.ui;

import java.util.prefs.Preferences;

import src.client.PreferenceKey;

public final class ConfigStore {
	
	/** The client's config array under the name the duel panel resets its rule toggles by. */
	public int[] varbits;

	public ConfigStore() {
		prefs = Preferences.userRoot().node("Software/GamePreferences");
	}
	
	/**
	 * A null key matches no constant, so the result is "N/A" instead of a stored value.
	 */
	public final String getString(PreferenceKey key, String defaultValue) {
		for (PreferenceKey candidate: PreferenceKey.values()) {
			if (candidate == key) { 
				return getValue(key.getKeyName(), defaultValue);
			}
		}
		return "N/A";
	}
	
	/**
	 * Stored text other than "true" (ignoring case) yields false, following Boolean.parseBoolean.
	 */
	public final boolean getBoolean(PreferenceKey key, Boolean defaultValue) {
		for (PreferenceKey candidate: PreferenceKey.values()) {
			if (candidate == key) {
				return Boolean.parseBoolean(getValue(key.getKeyName(), String.valueOf(defaultValue)));
			}
		}
		return false;
	}
	
	/**
	 * Returns -3 when the stored text is not an integer, for example "abc", and -2 for a null key.
	 */
	public final int getInt(PreferenceKey key, int defaultValue) {
		try {
			for (PreferenceKey candidate : PreferenceKey.values()) {
				if (candidate == key) {
					return Integer.parseInt(getValue(key.getKeyName(), String.valueOf(defaultValue)));
				}
			}
		} catch (Exception e) {
			System.err.println("Error in Config Type: " + key + " keyName: " + key.getKeyName());
			return -3;
		}
		return -2;
	}
	
	/**
	 * Type "I", "S", "B" or "L" needs an Integer, String, Boolean or Long; another object type
	 * throws ClassCastException, and any other type prefix stores nothing.
	 */
	public final void set(PreferenceKey key, Object o) {
		if (key.getType().startsWith("I")) {
			int intOutput = (Integer) o;
			for (PreferenceKey candidate: PreferenceKey.values()) {
				if (candidate == key) { 
					prefs.put(key.getKeyName(), String.valueOf(intOutput));
				}
			}
		} else if (key.getType().startsWith("S")) {
			String stringOutput = (String) o;
			for (PreferenceKey candidate: PreferenceKey.values()) {
				if (candidate == key) { 
					prefs.put(key.getKeyName(), stringOutput);
				}
			}
		} else if (key.getType().startsWith("B")) {
			boolean boolOutput = (Boolean) o;
			for (PreferenceKey candidate: PreferenceKey.values()) {
				if (candidate == key) {
					prefs.put(key.getKeyName(), String.valueOf(boolOutput));
				}
			}
		} else if (key.getType().startsWith("L")) {
			long longOutput = (Long) o;
			for (PreferenceKey candidate: PreferenceKey.values()) {
				if (candidate == key) {
					prefs.put(key.getKeyName(), String.valueOf(longOutput));
				}
			}
		}
	}
	
	private String getValue(String keyName, String defaultValue) {
		return prefs.get(keyName, defaultValue);
	}
	
	private Preferences prefs;
}
