/*
 * Checks that a URL is non-empty and begins with a fixed decoded prefix.
 */
package com.solsarex.player.util;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

public class UrlUtils {

    public static boolean isValidUrl(String url) {
        // isEmpty guards null and "" before startsWith, so neither throws; the prefix match is
        // case-sensitive.
        return !TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode(""));
    }
}
