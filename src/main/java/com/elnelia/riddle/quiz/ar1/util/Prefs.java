/*
 * Wraps one app-private SharedPreferences file opened by name. Each read passes straight through
 * with its default. Each put opens its own editor and commits it.
 */
package com.elnelia.riddle.quiz.ar1.util;

import android.content.Context;
import android.content.SharedPreferences;

/** One shared-preferences file. Each put is written at once. */
public class Prefs {

	private final SharedPreferences preferences;

	private Prefs(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static Prefs open(String name, Context context) {
		// With MODE_PRIVATE, only this app can read or write the file.
		return new Prefs(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		// commit writes to disk on the calling thread and returns whether the write succeeded;
		// that result is not passed back to the caller.
		preferences.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
