/*
 * Singleton over one private SharedPreferences file holding int and string values. Each put
 * commits synchronously, so the value is stored when the call returns. Reads and writes before
 * initial fail, because preferences is still null.
 */
package com.alviro.xui.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用共用的 SharedPreferences，使用前须在启动时 {@link #initial(Context)}。
 */
public class SharedPrefManager {

	private static final String NAME = "xui_shared_pref";

	private static SharedPrefManager singleton = new SharedPrefManager();

	private SharedPreferences preferences;

	private SharedPrefManager() {
	}

	public static SharedPrefManager getInstance() {
		return singleton;
	}

	public void initial(Context context) {
		// Calling initial again only replaces the handle to the same file.
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
