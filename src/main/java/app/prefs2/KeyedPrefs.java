package app.prefs2;

import android.content.Context;

/**
 * Single values read from a named preference file of the application.
 */
public class KeyedPrefs {

    /** The string stored under key in the file prefsName, or "" when there is none. */
    public static String getTitle(String prefsName, String key) {
        return DefaultPrefs.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }
}
