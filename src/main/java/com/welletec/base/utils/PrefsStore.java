/*
 * Keeps one process-wide PrefsStore over the "base_prefs" file; each put or remove edits one key
 * and saves it with apply.
 */
package com.welletec.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The base module's own preferences.
 */
public class PrefsStore {
    private static PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        // The application context keeps the singleton from holding on to the first caller's
        // Activity.
        prefs = context.getApplicationContext().getSharedPreferences("base_prefs", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two first callers cannot build two instances; the context is ignored after
     * the first call.
     */
    public static synchronized PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
