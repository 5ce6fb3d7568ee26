/*
 * Wraps one private SharedPreferences file behind a lazily created, process-wide instance built
 * from the application context.
 */
package com.ralnoren.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnoren.weather.App;

/**
 * Small string store kept in the app's SharedPreferences file "key_value_store".
 */
public class KeyValueStore {

    private static KeyValueStore instance;
    private final SharedPreferences prefs;

    private KeyValueStore(Context context) {
        prefs = context.getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    public static synchronized KeyValueStore getInstance() {
        // The method is synchronized, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new KeyValueStore(App.getAppContext());
        }
        return instance;
    }

    public String getString(String key) {
        // Returns null for a key that was never stored.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background
        // without reporting failure.
        prefs.edit().putString(key, value).apply();
    }
}
