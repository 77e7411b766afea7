/*
 * Thin static wrappers over SharedPreferences that open a named file in private mode on every
 * call. Reads return the caller's default when a key is absent. Writes go through putValue, which
 * dispatches on the runtime type and commits synchronously. The numbered getters and clear2
 * forward to their unnumbered versions unchanged.
 */
package com.gartatia.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    public static String getString(Context context, String fileName, String key) {
        return getString(context, fileName, key, null);
    }

    /**
     * Supports String, Integer, Boolean, Float and Long. Any other type is ignored, but the commit
     * still runs and its result is returned.
     */
    public static boolean putValue(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context, fileName).edit();
        if (value == null) {
            // Putting a null string makes SharedPreferences remove the key.
            editor.putString(key, null);
        } else {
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
            }
        }
        // commit writes to disk synchronously and reports success. Avoid frequent calls on the
        // main thread.
        return editor.commit();
    }

    /**
     * Context caches SharedPreferences per name, so reopening on each call is cheap.
     */
    private static SharedPreferences getPrefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        SharedPreferences prefs = getPrefs(context, fileName);
        return prefs.getString(key, defValue);
    }

    public static int getInt(Context context, String fileName, String key, int defValue) {
        SharedPreferences prefs = getPrefs(context, fileName);
        return prefs.getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        SharedPreferences prefs = getPrefs(context, fileName);
        return prefs.getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String fileName, String key) {
        return getBoolean(context, fileName, key, false);
    }

    public static long getLong(Context context, String fileName, String key, long defValue) {
        SharedPreferences prefs = getPrefs(context, fileName);
        return prefs.getLong(key, defValue);
    }

    public static boolean clear(Context context, String fileName) {
        return getPrefs(context, fileName).edit().clear().commit();
    }

    public static boolean getBoolean2(Context context, String fileName, String key, boolean defValue) {
        return getBoolean(context, fileName, key, defValue);
    }

    public static boolean getBoolean3(Context context, String fileName, String key) {
        return getBoolean(context, fileName, key);
    }

    public static String getString5(Context context, String fileName, String key) {
        return getString(context, fileName, key);
    }

    public static int getInt3(Context context, String fileName, String key, int defValue) {
        return getInt(context, fileName, key, defValue);
    }

    public static boolean clear2(Context context, String fileName) {
        return clear(context, fileName);
    }
}
