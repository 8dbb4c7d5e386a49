/*
 * Wraps one private-mode SharedPreferences file, chosen by the name given at construction, with
 * typed put and get overloads. Each put opens its own editor and applies it, so related values are
 * written separately rather than in one batch. Each get returns the stored value, or the supplied
 * default when the key is absent.
 */
package com.sky.sy.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Set;

public class SharedPrefs {
    private SharedPreferences prefs;

    public SharedPrefs(Context context, String key) {
        // MODE_PRIVATE keeps the file readable only by this app. Using the same name again reaches
        // the same stored data.
        prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }
    
    public SharedPreferences getPrefs()
    {
    	return this.prefs;
    }

    public void put(String key, String value) {
        Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        // apply returns without waiting for the disk write and does not report a failed write,
        // unlike commit.
        prefsEditor.apply();
    }

    public void put(String key, boolean value) {
        Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

    public void put(String key, int value) {
        Editor prefsEditor = prefs.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.apply();
    }

    public void put(String key, long value) {
        Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(key, value);
        prefsEditor.apply();
    }

    public void put(String key, float value) {
        Editor prefsEditor = prefs.edit();
        prefsEditor.putFloat(key, value);
        prefsEditor.apply();
    }




    public void put(String key, Set<String> value) {
        Editor prefsEditor = prefs.edit();
        prefsEditor.putStringSet(key, value);
        prefsEditor.apply();
    }

    public String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        // getInt throws ClassCastException if the key holds another type, such as a value stored
        // through put(key, long).
        return prefs.getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public float get(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public Set<String> get(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }
}
