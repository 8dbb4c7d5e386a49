/*
 * Gives app-wide static access to one SharedPrefs store. An init overload must run before any get,
 * set or prefs call, because store stays null until then. Each typed set and get forwards to the
 * matching SharedPrefs overload.
 */
package com.sky.sy.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class Prefs {

    /**
     * Each init call replaces this store, so later reads and writes go to whichever preferences
     * file was opened last.
     */
    private static SharedPrefs store;

    public static void init(Context context) {
        // Uses the package name as the preferences file name, so an app com.example.app stores its
        // values under "com.example.app".
        store = new SharedPrefs(context, context.getPackageName());
    }

    public static void init(Context context, String key) {
        store = new SharedPrefs(context, key);
    }
    
    /**
     * Exposes the underlying SharedPreferences for reads, listeners or edits that the typed
     * wrappers don't cover.
     */
    public static SharedPreferences prefs ()
    {
    	return store.getPrefs();
    }

    public static void set(String key, boolean value) {
        store.put(key, value);
    }

   
    public static void set(String key, int value) {
        store.put(key, value);
    }

    public static void set(String key, long value) {
        store.put(key, value);
    }

    public static void set(String key, float value) {
        store.put(key, value);
    }

    public static void set(String key, String value) {
        store.put(key, value);
    }

    public static void set(String key, Set<String> value) {
        store.put(key, value);
    }

    public static boolean get(String key, boolean defaultValue) {
        return store.get(key, defaultValue);
    }

    public static int get(String key, int defaultValue) {
        return store.get(key, defaultValue);
    }

    public static long get(String key, long defaultValue) {
        return store.get(key, defaultValue);
    }

    public static float get(String key, float defaultValue) {
        return store.get(key, defaultValue);
    }

    public static String get(String key, String defaultValue) {
        return store.get(key, defaultValue);
    }

    public static Set<String> get(String key, Set<String> defaultValue) {
        return store.get(key, defaultValue);
    }
}
