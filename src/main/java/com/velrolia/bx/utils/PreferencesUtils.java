/*
 * Keeps one private SharedPreferences file for typed reads and writes. Each instance opens that
 * file through the application context when it is built, so every instance shares the same stored
 * values.
 */
package com.velrolia.bx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrolia.bx.BxApplication;

/**
 * Reads and writes the app's own preferences file. Needs BxApplication.onCreate to have run.
 */
public class PreferencesUtils {

    private static final String SP_NAME = "bx_preferences";

    private final SharedPreferences sp;

    public PreferencesUtils() {
        sp = BxApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a later get on
        // any instance already sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * null when the key was never written.
     */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
