/*
 * Holds a typed array of included values. convert either passes an existing list through or parses
 * a JSON array, and it accepts only Integer, Long, Double, String and Boolean. create instead
 * wraps a caller's array after checking its component type against type. parseJsonArray does the
 * parsing for this class and for ExcludeList, and it returns an array whose runtime class matches
 * the requested type.
 */
package com.netease.nrtc.config;

import com.dralefen.StringDecoder;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * List of included values, parsed from a JSON array or built from an array.
 */
public class IncludeList implements Serializable {

    /**
     * Array of included items.
     */
    public final Object[] mIncludes;

    IncludeList(Class<?> type, JSONArray value) {
        this.mIncludes = parseJsonArray(value, type);
    }

    /**
     * Stores the given array itself rather than a copy, so later changes to that array show
     * through mIncludes.
     */
    IncludeList(Object[] includes) {
        this.mIncludes = includes;
    }

    public static IncludeList convert(Class<?> type, Object value) {
        if (type == Integer.class || type == Long.class || type == Double.class || type == String.class || type == Boolean.class) {

            if (value instanceof IncludeList) {
                return IncludeList.class.cast(value);
            }

            if (value instanceof JSONArray) {
                return new IncludeList(type, (JSONArray) value);
            }
        }
        return null;
    }

    static Object[] parseJsonArray(JSONArray ja, Class<?> type) {
        // Both null and empty JSON give a zero-length array of type, so callers get an array
        // rather than null.
        if (ja == null || ja.length() == 0) {
            return (Object[]) Array.newInstance(type, 0);
        }

        int len = ja.length();
        List<Object> list = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            Object convert = null;
            // For a type outside the five, convert stays null for every element and the result is
            // empty. Elements whose conversion returns null are skipped, so the result can be
            // shorter than the JSON. Example: three elements with one failed conversion give an
            // array of length two.
            if (type == Integer.class) {
                convert = TypeConverter.asInteger(ja.opt(i));
            } else if (type == Long.class) {
                convert = TypeConverter.asLong(ja.opt(i));
            } else if (type == Double.class) {
                convert = TypeConverter.asDouble(ja.opt(i));
            } else if (type == String.class) {
                convert = TypeConverter.asString(ja.opt(i));
            } else if (type == Boolean.class) {
                convert = TypeConverter.asBoolean(ja.opt(i));
            }

            if (convert != null)
                list.add(convert);
        }

        // Array.newInstance gives the array the runtime class of type, such as String[] rather
        // than Object[], which matters for ExcludeList.create's class comparison. The array has
        // exactly list.size() slots, so toArray fills it and returns that same array.
        Object[] array = (Object[]) Array.newInstance(type, list.size());
        return list.toArray(array);
    }

    public static IncludeList create(Object[] entries, Class type) {
        if (entries == null) throw new IllegalArgumentException(StringDecoder.decode(""));
        // The component type must equal type exactly. A String[] with String.class passes, but an
        // Object[] holding strings throws.
        if (entries.getClass().getComponentType() != type) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        return new IncludeList(entries);
    }
}
