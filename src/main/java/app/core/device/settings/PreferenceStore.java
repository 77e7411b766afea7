/*
 * Wraps one private SharedPreferences file, which init binds under the given name through the
 * application context. init must run before any getter or setter, since prefs stays null until
 * then. Writes use apply, so they return before the disk write finishes. Missing strings read as
 * null and missing ints as 0.
 */
package app.core.device.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the push client.
 */
public class PreferenceStore {
    /**
     * Protected so subclasses can use the application context that init stored.
     */
    protected Context context;
    private SharedPreferences prefs;

    public final void init(Context context, String name) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final String getString(String key) {
        return prefs.getString(key, null);
    }

    public final void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public final int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public final void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public final long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public final void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public final void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public final void clearAll() {
        prefs.edit().clear().apply();
    }
}
