/*
 * Checks strings and parameter maps before use: emptiness, a length cap, a full regex match, and
 * entry-count and total-size limits on a map. Each failing check logs a warning through Log2,
 * adding the caller's message label where one is given. It then returns false or a fallback value.
 */
package app.util;

import android.text.TextUtils;

import app.log.Log2;
import com.dralefen.StringDecoder;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
    /**
     * Returns body only when it is non-empty and fully matches pattern; otherwise returns
     * defaultValue. An empty body returns before any regex is compiled.
     */
    public static String validOrDefault(String message, String body, String pattern,
                                        String defaultValue) {
        if (TextUtils.isEmpty(body)) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + message);
            return defaultValue;
        }
        if (matchesPattern(message, body, pattern)) {
            return body;
        } else {
            return defaultValue;
        }
    }

    // True when the name is not empty and not longer than the limit.
    public static boolean isValidLength(String name) {
        int kMaxNameLength = 256;
        return isLengthWithin(StringDecoder.decode(""), name,
                kMaxNameLength);
    }

    /**
     * minSize works as an inclusive maximum. With 256, a body of length 256 passes and one of 257
     * fails; a null or empty body fails first.
     */
    public static boolean isLengthWithin(String message, String body, int minSize) {
        if (TextUtils.isEmpty(body)) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode("") + message);
            return false;
        }
        if (body.length() > minSize) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode("") + message);
            return false;
        }
        return true;
    }

    public static boolean matchesPattern(String message, String body, String regex) {
        if (TextUtils.isEmpty(body)) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode("") + message);
            return false;
        }
        // The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException. matches() needs the whole body to match, not just a substring.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(body);
        if (!matcher.matches()) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode("") + message);
            return false;
        }
        return true;
    }

    public static boolean isMapWithinLimits(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return false;
        }
        // A map with exactly one entry is rejected when either of two decoded keys is present.
        if (map.size() == 1) {
            if (map.get(StringDecoder.decode("")) != null ||
                    map.get(StringDecoder.decode("")) != null) {
                Log2.w(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                return false;
            }
        }
        boolean isMapHasSutableSize = (map.size() <= 2048);
        // Size is measured on map.toString(), which for standard maps is the "{k=v, ...}" form.
        // Braces, separators and '=' therefore count toward the 200 * 1024 = 204800 character cap,
        // and at most 2048 entries are allowed.
        int evaluatedLength = map.toString().length();
        int kMaxParametersLength = 200 * 1024;
        boolean isMapTotalLengthSutable =
                evaluatedLength <= kMaxParametersLength;
        if (isMapHasSutableSize && isMapTotalLengthSutable) {
            return true;
        } else {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode("") + map.size()
                            + StringDecoder.decode("") + map.toString().length());
            return false;
        }
    }
}
