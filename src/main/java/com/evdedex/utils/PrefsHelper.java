/*
 * Lazily creates one shared wrapper around a private SharedPreferences file. put picks the typed
 * setter from the runtime class of the value, and get picks the typed getter from the class of the
 * default, so a value can only be read back with a default of the same type.
 */
package com.evdedex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralefen.StringDecoder;

public class PrefsHelper {
    private static PrefsHelper instance;
    static {
        StringDecoder.decode("");
    }
    private SharedPreferences preferences;
    private Context context;
    
    private PrefsHelper(Context context) {
        // Keeps the application context, so the singleton does not hold on to the Activity that
        // first created it.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }


    /**
     * Only the first call uses its context to create the instance; later calls return that
     * instance and ignore the context they pass.
     */
    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context);
                }
            }
        }
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types not handled above are stored as their toString() text and can be read back
            // only with a String default; a null value throws NullPointerException here.
            editor.putString(key, value.toString());
        }
        // apply() updates memory at once and writes to disk in the background, without reporting
        // failure.
        editor.apply();
    }

    /**
     * A default of any other type, including null, returns null. Reading a key with a default of a
     * different stored type makes SharedPreferences throw ClassCastException.
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }
}
