/*
 * Removes one cached entry, keyed by a fixed prefix plus a token or a link, from a private
 * SharedPreferences file named from a prefix and the current app key. Each removal is applied
 * asynchronously and has no effect when the key is absent.
 */
package com.netease.yunxin.nos.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralefen.StringDecoder;
import com.netease.yunxin.nos.sdk.NosFacade;

public final class PrefsCleaner {
    public static void removeCachedToken(String token) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(StringDecoder.decode("") + token);
        editor.apply();
    }

    public static void removeCachedLink(String link) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(StringDecoder.decode("") + link);
        editor.apply();
    }

    public static SharedPreferences getPrefs() {
        String appKey = NosFacade.getNosComponent().getAppKey();
        return NosFacade.getNosComponent().getContext().getSharedPreferences(StringDecoder.decode("") + appKey, Context.MODE_PRIVATE);
    }
}
