// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the stored answers, by key; a new sign-in call first drops the stored one (save).
package com.sdk.storage;

import android.content.Context;

public class DiskCache {
    public static void save(Context context, String key) {
        com.sdk.diskcache.DiskCache.remove(context, key);
    }

    public static String read(Context context, String key) {
        return context.getSharedPreferences(com.sdk.diskcache.DiskCache.FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void write(Context context, String key, String value) {
        context.getSharedPreferences(com.sdk.diskcache.DiskCache.FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
