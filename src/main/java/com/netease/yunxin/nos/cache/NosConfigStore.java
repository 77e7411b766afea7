/*
 * Stores the remote config and link lists in a private SharedPreferences file per app key and
 * reads them back for LinkManager. saveConfig splits a fetched reply into a config string, a
 * joined link string, a transformed copy of that link string and a save time. loadLinks later
 * splits one of the stored link strings back into an array. Every write goes through apply, so the
 * change is in memory at once and reaches disk later.
 */
package com.netease.yunxin.nos.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.yunxin.nos.http.NosLogger;
import com.netease.yunxin.nos.sdk.NosFacade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NosConfigStore {
    // Stores the values of a fetched config response and the time it was saved
    static void saveConfig(Context context, JSONObject nosJson) {
        try {
            String configString = nosJson.getString(StringDecoder.decode(""));
            NosLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + configString);
            JSONArray linksArray = nosJson.getJSONArray(StringDecoder.decode(""));
            String uploadLinksStr = joinLinks(linksArray);
            NosLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + uploadLinksStr);
            if (!TextUtils.isEmpty(configString)) {
                saveString(context, StringDecoder.decode(""), configString);
            }
            if (!TextUtils.isEmpty(uploadLinksStr)) {
                saveString(context, StringDecoder.decode(""), uploadLinksStr);
                NosLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + uploadLinksStr);
                // The transformed copy goes under its own key, and the original saved above stays
                // as it was.
                uploadLinksStr = uploadLinksStr.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
                saveString(context, StringDecoder.decode(""), uploadLinksStr);
                NosLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + uploadLinksStr);
            }
            long currentTime = System.currentTimeMillis();
            saveLong(context, StringDecoder.decode(""), currentTime);
            NosLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            NosLogger.logErrorWithException(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }
    /**
     * Returns null when the key is absent.
     */
    static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    /**
     * The flag only picks which stored string is split; null means nothing was stored, and
     * LinkPool receives that null as is.
     */
    static String[] loadLinks(Context context, boolean forNetdetect) {
        String linksString;
        if (!forNetdetect) {
            linksString = getString(context, StringDecoder.decode(""));
        } else {
            linksString = getString(context, StringDecoder.decode(""));
        }

        if (linksString == null) {
            return null;
        }

        String[] split = linksString.split(StringDecoder.decode(""));
        return split;
    }


    /**
     * A separator goes only between elements; if one element cannot be read, the text joined so
     * far is returned.
     */
    private static String joinLinks(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        try {
            for (int i = 0; i < array.length(); i++) {
                sb.append(array.getString(i));
                if (i != array.length() - 1) {
                    sb.append(StringDecoder.decode(""));
                }
            }
        } catch (JSONException e) {
            NosLogger.logErrorWithException(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }


        return sb.toString();
    }

    static void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        // apply writes to memory now and to disk later, so a read right after sees the new value.
        editor.apply();
    }

    static long getLong(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        // The default 0 is what callers treat as never saved.
        return prefs.getLong(key, 0);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // Preferences are kept per app key
    private static SharedPreferences getPrefs(Context context) {
        String appKey = NosFacade.getNosComponent().getAppKey();
        return context.getSharedPreferences( StringDecoder.decode("") + appKey, Context.MODE_PRIVATE);
    }

}
