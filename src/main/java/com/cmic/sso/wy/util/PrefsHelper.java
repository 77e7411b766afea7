/*
 * Stores key-value pairs in private SharedPreferences files, always running each key through
 * Md5Util.md5String first, so stored names are hashes and reads must go through the same hashing
 * to find a value. init must run before any other call, because every method reads the static
 * appContext. The put*2 and get*2 methods use one default file named by a decoded constant, the
 * *FromFile readers take a caller-chosen file, and newEditor or editorFor return an editor that
 * hashes keys for batched writes.
 */
package com.cmic.sso.wy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dralefen.StringDecoder;

import java.util.Set;

/**
 * SharedPreference catetory can be selected, or default
 */

public class PrefsHelper {
    /**
     * Holds the application context, not the one passed to init, so the static field does not pin
     * an Activity; it stays null until init is called.
     */
    @SuppressLint("StaticFieldLeak")

    private static Context appContext;


    /**
     * Editor that hashes each key before handing it to the real editor, so batched writes use the
     * same stored names as the static readers; apply and commit are still required to save
     * anything.
     */
    private static class EditorWrapper implements SharedPreferences.Editor {

        private SharedPreferences.Editor delegate;

        @SuppressLint("CommitPrefEdits")
        private EditorWrapper() {
            // The no-argument form writes to the same default file as the get*2 methods.
            delegate = appContext.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
        }

        @SuppressLint("CommitPrefEdits")
        private EditorWrapper(String category) {
            // The category names the preferences file, so getIntFromFile and its siblings read
            // back what this editor writes when given the same category.
            delegate = appContext.getSharedPreferences(category, Context.MODE_PRIVATE).edit();
        }

        private String hashKey(String key) {
            return Md5Util.md5String(key);
        }

        @Override
        public void apply() {
            delegate.apply();
        }

        @Override
        public SharedPreferences.Editor clear() {
            // clear is not keyed, so it goes straight to the delegate and empties the whole file.
            return delegate.clear();
        }

        @Override
        public boolean commit() {
            return delegate.commit();
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            return delegate.putBoolean(hashKey(key), value);
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            return delegate.putFloat(hashKey(key), value);
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            return delegate.putInt(hashKey(key), value);
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            return delegate.putLong(hashKey(key), value);
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            return delegate.putString(hashKey(key), value);
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            return delegate.putStringSet(hashKey(key), values);
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            // Removal must hash too, otherwise the raw key would never match a stored entry.
            return delegate.remove(hashKey(key));
        }
    }


    /**
     * Call once at startup, before any other method of this class.
     */
    public static void init(Context ctx) {
        appContext = ctx.getApplicationContext();
    }


    public static int getInt2(String key, int defaultValue) {
        SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        String hashKey = Md5Util.md5String(key);
        return prefs.getInt(hashKey, defaultValue);
    }

    public static void putLong2(String key, long value) {
        SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        String hashKey = Md5Util.md5String(key);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getLong2 sees the value even before it is saved.
        prefs.edit().putLong(hashKey, value).apply();
    }

    public static long getLong2(String key, long defaultValue) {
        SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        String hashKey = Md5Util.md5String(key);
        return prefs.getLong(hashKey, defaultValue);
    }

    public static void putString2(String key, String value) {
        SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        String hashKey = Md5Util.md5String(key);
        prefs.edit().putString(hashKey, value).apply();
    }

    public static String getString2(String key, String defaultValue) {
        SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        String hashKey = Md5Util.md5String(key);
        return prefs.getString(hashKey, defaultValue);
    }

    public static void putBoolean2(String key, boolean value) {
        SharedPreferences prefs =
                appContext.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        String hashKey = Md5Util.md5String(key);
        prefs.edit().putBoolean(hashKey, value).apply();
    }

    /**
     * Package-private, so only code in this package can delete entries from the default file.
     */
    static void remove2(String key) {
        SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        String hashKey = Md5Util.md5String(key);
        prefs.edit().remove(hashKey).apply();
    }

    /**
     * The category is the file name; the key is hashed just as in the default-file readers.
     */
    public static int getIntFromFile(String category, String key, int defaultValue) {
        SharedPreferences prefs = appContext.getSharedPreferences(category, Context.MODE_PRIVATE);
        String hashKey = Md5Util.md5String(key);
        return prefs.getInt(hashKey, defaultValue);
    }

    public static long getLongFromFile(String category, String key, long defaultValue) {
        SharedPreferences prefs = appContext.getSharedPreferences(category, Context.MODE_PRIVATE);
        String hashKey = Md5Util.md5String(key);
        return prefs.getLong(hashKey, defaultValue);
    }

    public static String getStringFromFile(String category, String key, String defaultValue) {
        SharedPreferences prefs = appContext.getSharedPreferences(category, Context.MODE_PRIVATE);
        String hashKey = Md5Util.md5String(key);
        return prefs.getString(hashKey, defaultValue);
    }
    public static SharedPreferences.Editor newEditor() {
        return new EditorWrapper();
    }
    public static SharedPreferences.Editor editorFor(String category) {
        return new EditorWrapper(category);
    }
}
