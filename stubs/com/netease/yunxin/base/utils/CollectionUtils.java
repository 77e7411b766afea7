// Stand-in for the NetEase IM SDK internals (not served): sets from arrays and from separated strings.
package com.netease.yunxin.base.utils;

import java.util.Arrays;
import java.util.HashSet;

public final class CollectionUtils {
    public static <T> HashSet<T> newHashSet(T[] items) {
        return new HashSet<>(Arrays.asList(items));
    }

    /** The non-empty parts of text split at separator; an empty set for null or empty text. */
    public static HashSet<String> splitToSet(String text, String separator) {
        HashSet<String> set = new HashSet<>();
        if (text == null || text.isEmpty()) {
            return set;
        }
        if (separator == null || separator.isEmpty()) {
            set.add(text);
            return set;
        }
        for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
            if (!part.isEmpty()) {
                set.add(part);
            }
        }
        return set;
    }
}
