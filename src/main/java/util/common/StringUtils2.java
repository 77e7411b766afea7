/*
 * Null-tolerant string checks and a map lookup with a default.
 */
package util.common;

import java.util.Map;

public final class StringUtils2 {
    public static boolean isBlank(String s) {
        // trim drops spaces, tabs and newlines, so null, "" and " \t" are all blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean equalsSafe(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getOrDefault(Map<String, String> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        String value = map.get(key);
        // A null map, a missing key and a null value all give the default.
        return value == null ? defaultValue : value;
    }
}
