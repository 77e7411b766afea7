/*
 * Escapes strings for embedding in SQL text and in LIKE patterns; null or empty input yields an
 * empty string.
 */
package com.netease.nimlib.schema.base;

import static com.dralefen.StringDecoder.decode;

import android.text.TextUtils;

public class SqlStringUtils {

    public static String escapeSqlString(final String value) {
        return value == null || value.length() == 0 ? "" : value.replace(decode(""), decode(""));
    }

    public static String quoteSqlString(final String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // The four replacements run in order, each on the previous result, and only then are the
        // decoded prefix and suffix added.
        return decode("") + value.replace(decode(""), decode(""))
                .replace(decode(""), decode(""))
                .replace(decode(""), decode(""))
                .replace(decode(""), decode("")) + decode("");
    }

    public static String escapeLikeString(final String value) {
        // Backslashes are doubled first so that the ones added for % and _ stay single. For
        // example, a_b% becomes a\_b\% when escapeSqlString leaves it unchanged.
        return escapeSqlString(value).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
