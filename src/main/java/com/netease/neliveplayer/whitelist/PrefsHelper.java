/*
 * Thin wrappers over one private SharedPreferences file named by a decoded string, used to persist
 * the whitelist results. Each call looks up the file by that name again.
 */
package com.netease.neliveplayer.whitelist;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralefen.StringDecoder;

public final class PrefsHelper {
    /**
     * Returns false for a null context, a null preferences object or a missing key. A stored false
     * and an absent key therefore look the same.
     */
    public static boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * commit writes synchronously and blocks until the save finishes. A null context is silently
     * ignored, and the boolean that commit returns is discarded.
     */
    public static void putBoolean(Context context, String key, boolean z) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
            edit.putBoolean(key, z);
            edit.commit();
        }
    }

    /**
     * Same pattern as putBoolean. Passing a null str2 to SharedPreferences putString removes the
     * key rather than storing null.
     */
    public static void putString(Context context, String key, String str2) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
            edit.putString(key, str2);
            edit.commit();
        }
    }
}
