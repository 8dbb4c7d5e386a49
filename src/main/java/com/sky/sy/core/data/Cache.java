/*
 * Process-wide key-value store, created lazily by getInstance, with two separate maps: one keyed
 * by the Key enum and one by free strings, so a Key and a string never collide.
 */
package com.sky.sy.core.data;

import java.util.HashMap;
import java.util.Map;

public class Cache {

    private static Cache instance;

    public enum Key {
        REG_ACTIVE,
        PAY_CHANNEL


    }

    private Map<Key, Object> keyStore;
    private Map<String, Object> stringStore;

    public static Cache getInstance() {
        if (instance == null) {
            instance = new Cache();
            instance.keyStore = new HashMap<>(1);
            instance.stringStore = new HashMap<>();
        }
        return instance;
    }


    public <M> void store(Key key, M model) {
        keyStore.put(key, model);
    }

    /**
     * Unchecked cast to the caller's type; a mismatch shows up as ClassCastException where the
     * result is assigned, and a missing key gives null.
     */
    public <M> M get(Key key) {
        return (M) keyStore.get(key);
    }


    public <M> void store(String key, M model) {
        stringStore.put(key, model);
    }

    public <M> M get(String key) {
        return (M) stringStore.get(key);
    }


    /**
     * Drops both maps and the singleton, so the next getInstance starts empty.
     */
    public void onDestory() {
        instance.stringStore = null;
        instance.keyStore = null;
        instance = null;
    }
}
