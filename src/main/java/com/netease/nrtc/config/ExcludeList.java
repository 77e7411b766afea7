/*
 * Extends IncludeList with a second typed array of values to drop. It is built either from a JSON
 * object holding two named arrays or directly from two arrays of the same class.
 * ProviderChain.collectIncludes adds each list's includes and then removes its excludes from the
 * combined result.
 */
package com.netease.nrtc.config;

import com.dralefen.StringDecoder;

import java.lang.reflect.Array;

import org.json.JSONObject;

/**
 * Include list that also carries a list of excluded items.
 */
public class ExcludeList extends IncludeList {

    /**
     * Array of excluded items.
     */
    public final Object[] mExcludes;

    /**
     * optJSONArray gives null for a missing array, and parseJsonArray turns that into an empty
     * array of type, so neither field ends up null.
     */
    private ExcludeList(Class<?> type, JSONObject jo) {
        super(type, jo.optJSONArray(StringDecoder.decode("")));
        mExcludes = parseJsonArray(jo.optJSONArray(StringDecoder.decode("")), type);
    }

    public static ExcludeList convert(Class<?> type, Object value) {
        // Boolean is not accepted here, unlike IncludeList.convert. Any other type, or a value
        // that is neither an ExcludeList nor a JSONObject, yields null.
        if (type == Integer.class || type == Long.class || type == Double.class || type == String.class) {

            if (value instanceof ExcludeList) {
                return ExcludeList.class.cast(value);
            }

            if (value instanceof JSONObject) {
                return new ExcludeList(type, (JSONObject) value);
            }
        }
        return null;
    }

    private ExcludeList(Object[] includes, Object[] excludes) {
        super(includes);
        mExcludes = excludes;
    }

    public static ExcludeList create(Object[] includes, Object[] excludes, Class type) {
        if (includes == null && excludes == null)
            throw new IllegalArgumentException(StringDecoder.decode(""));

        // Example: includes as a String[] with excludes null and type String.class gives excludes
        // a new String[0]; the classes match, so the list is built. The check below compares the
        // two arrays with each other, not with type.
        if (includes == null) includes = (Object[]) Array.newInstance(type, 0);

        if (excludes == null) excludes = (Object[]) Array.newInstance(type, 0);

        if (includes.getClass() != excludes.getClass())
            throw new IllegalArgumentException(StringDecoder.decode(""));

        return new ExcludeList(includes, excludes);
    }

}
