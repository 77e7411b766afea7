/*
 * Reads, writes and removes values in app-private SharedPreferences files whose names
 * buildPrefsName derives from the caller's name, the package name and, when present, a login id
 * from KeyedPrefs. The getters and putters first check the context, file name and key. When one is
 * missing they log a warning and either return the default or do nothing. Writes use commit and
 * are therefore synchronous. clearAllPrefs turns a configuration name into one or three derived
 * names and removes those names as keys from fixed files through removeKeys.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

import app.log.Log2;
import app.prefs2.KeyedPrefs;
import com.dralefen.StringDecoder;

/**
 * Wrapper Class for SharedPreferences - All the APIs of this class are used to
 * store the configs of each modules in SharedPrefs, such APIs accept others
 * params also must not be null or empty.
 */
@SuppressLint("ApplySharedPref")
public class PrefsStore {

    /**
     * Every access goes through buildPrefsName, so the chosen file depends on the login id at the
     * moment of the call.
     */
    private static SharedPreferences getPreferences(Context context, String prefsName) {
        return context.getSharedPreferences(buildPrefsName(context, prefsName), Context.MODE_PRIVATE);
    }

    public static void clearAllPrefs(Context context, String confName) {
        if(TextUtils.isEmpty(confName)) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // prefsName2 and prefsName3 stay null for the special name; the later guard keeps them
        // from being used.
        String prefsName1 = null, prefsName2 = null, prefsName3 = null;
        if(StringDecoder.decode("").equals(confName)) {
            prefsName1 = confName;
        } else {
            prefsName1 = confName + StringDecoder.decode("") + StringDecoder.decode("");
            prefsName2 = confName + StringDecoder.decode("") + StringDecoder.decode("");
            prefsName3 = confName + StringDecoder.decode("") + StringDecoder.decode("");
        }
        // Each derived name is removed as a key, not as a file, from the file named by the first
        // argument.
        removeKeys(context, StringDecoder.decode(""), prefsName1);
        removeKeys(context, StringDecoder.decode(""), prefsName1);
        if(!StringDecoder.decode("").equals(confName)) {
            removeKeys(context, StringDecoder.decode(""), prefsName2);
            removeKeys(context, StringDecoder.decode(""), prefsName2);
            removeKeys(context, StringDecoder.decode(""), prefsName3);
            removeKeys(context, StringDecoder.decode(""), prefsName3);
        }
    }

    public static long getLong(Context context, String prefsName, String key, long defaultValue) {
        if(context != null && !TextUtils.isEmpty(prefsName) && !TextUtils.isEmpty(key)) {
            SharedPreferences sp = getPreferences(context, prefsName);
            // A stored value of another type makes getLong throw ClassCastException instead of
            // returning the default.
            return (sp != null) ? sp.getLong(key, defaultValue) : defaultValue;
        } else {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return defaultValue;
        }
    }

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        if(context != null && !TextUtils.isEmpty(prefsName) && !TextUtils.isEmpty(key)) {
            SharedPreferences sp = getPreferences(context, prefsName);
            return (sp != null) ? sp.getString(key, defaultValue) : defaultValue;
        } else {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return defaultValue;
        }
    }

    /**
     * Unlike the other accessors this one checks no arguments and returns getAll's map of every
     * entry in the built file.
     */
    public static Map<String, ?> getAll2(Context context, String prefsName) {
        return getPreferences(context, prefsName).getAll();
    }

    /**
     * Build up Shared Preference name
     */
    public static String buildPrefsName(Context context, String prefsName) {
        String pkgName = context.getPackageName();
        String login_id = KeyedPrefs.getTitle(
                StringDecoder.decode(""), StringDecoder.decode(""));
        // With placeholder parts P, S and T, prefsName n, package p and id i, the name is P+n+S+p
        // without a login id and P+n+S+p+T+i with one, so each login gets its own file.
        return TextUtils.isEmpty(login_id) ? (StringDecoder.decode("") + prefsName +
                StringDecoder.decode("") + pkgName) : (StringDecoder.decode("") +
                prefsName + StringDecoder.decode("") + pkgName + StringDecoder.decode("") + login_id);
    }

    public static void putLong(Context context, String prefsName, String key, long value) {
        if(context != null && !TextUtils.isEmpty(prefsName) && !TextUtils.isEmpty(key)) {
            SharedPreferences sp = getPreferences(context, prefsName);
            if(sp != null) {
                SharedPreferences.Editor ed = sp.edit();
                ed.putLong(key, value);
                // commit writes synchronously; its boolean result is not checked.
                ed.commit();
            }
        } else {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        if(context != null && !TextUtils.isEmpty(prefsName) && !TextUtils.isEmpty(key)) {
            SharedPreferences sp = getPreferences(context, prefsName);
            if(sp != null) {
                SharedPreferences.Editor ed = sp.edit();
                ed.putString(key, value);
                ed.commit();
            }
        } else {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public static void removeKeys(Context context, String prefsName, String... keys) {
        if(context == null || TextUtils.isEmpty(prefsName)) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // A null array, as from an explicit null argument, is rejected here, while a call with no
        // keys at all reaches the clear branch.
        if (keys == null) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        } else {
            SharedPreferences sp = getPreferences(context, prefsName);
            if(sp != null) {
                SharedPreferences.Editor ed = sp.edit();
                // no keys given: clear the whole file
                if (keys.length == 0) {
                    ed.clear();
                    ed.commit();
                    return;
                }
                for (String key : keys) {
                    // Absent keys are skipped, and each removal is committed separately, so
                    // earlier removals are written even if a later one fails.
                    if (sp.contains(key)) {
                        ed.remove(key);
                        ed.commit();
                    }
                }
            }
        }
    }
}
