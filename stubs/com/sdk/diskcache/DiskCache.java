// Stand-in for the China Unicom/Telecom one-tap SDK (not served): drops a stored answer.
package com.sdk.diskcache;

import android.content.Context;

public class DiskCache {
    public static final String FILE = "com.sdk.cache";

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
