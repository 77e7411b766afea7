// Stand-in for the NetEase RTC engine (not served): converts device-config values to the type their key declares.
package com.netease.nrtc.device.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ConfigConverter {

    public enum ValueType {
        STRING,
        INT,
        FLOAT,
        BOOL,
        JSON,
        COLLECTION,
        MA
    }

    /** The type of a config key and, for lists, of its elements and the values allowed. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ConfigField {
        ValueType type() default ValueType.STRING;

        ValueType elementType() default ValueType.STRING;

        String[] options() default {};
    }

    /** The value as its key's type, or null when it doesn't convert or isn't an allowed option. */
    public static Object convert(Object value, ConfigField field) {
        if (value == null) {
            return null;
        }
        if (field.type() == ValueType.COLLECTION || field.type() == ValueType.MA) {
            List<Object> out = new ArrayList<>();
            for (Object o : asList(value)) {
                Object v = convertOne(o, field.elementType(), field.options());
                if (v != null) {
                    out.add(v);
                }
            }
            return out;
        }
        return convertOne(value, field.type(), field.options());
    }

    private static Object convertOne(Object value, ValueType type, String[] options) {
        try {
            String s = String.valueOf(value).trim();
            switch (type) {
                case INT:
                    return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(s);
                case FLOAT:
                    return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(s);
                case BOOL:
                    return value instanceof Boolean ? value : ("1".equals(s) || Boolean.parseBoolean(s));
                case JSON:
                    return value instanceof JSONObject ? value : new JSONObject(s);
                default:
                    return options.length == 0 || Arrays.asList(options).contains(s) ? s : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Collection<?> asList(Object value) {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(array.opt(i));
            }
            return list;
        }
        return Arrays.asList(String.valueOf(value).split(","));
    }
}
