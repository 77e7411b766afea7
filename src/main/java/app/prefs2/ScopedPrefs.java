package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept per scope: one preference file per scope, one entry per key.
 */
public class ScopedPrefs {
    private static SharedPreferences prefs(String scope) {
        return DefaultPrefs.getContext().getSharedPreferences(scope, Context.MODE_PRIVATE);
    }

    /** The value stored for key in scope, or "" when there is none. */
    public static String getName(String scope, String key) {
        return prefs(scope).getString(key, "");
    }

    /** Whether key in scope has no stored value yet and must be resolved. */
    public static boolean isDirty(String scope, String key) {
        return !prefs(scope).contains(key);
    }
}
