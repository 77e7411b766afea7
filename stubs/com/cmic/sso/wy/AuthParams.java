// Stand-in for the China Mobile one-tap SDK (not served): the key-value bag that carries one sign-in call's parameters.
package com.cmic.sso.wy;

import com.cmic.sso.wy.config.ConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class AuthParams {

    private final Map<String, Object> values = new HashMap<>();

    private final ConfigSettings settings = new ConfigSettings.Builder().build();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public String get(String key) {
        return getString(key, "");
    }

    public String getValue(String key) {
        return getString(key, "");
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return (int) getLong(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defaultValue : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getTime(String key) {
        return getLong(key, 0L);
    }

    public ConfigSettings getConfig() {
        return settings;
    }

    public ConfigSettings getSettings() {
        return settings;
    }
}
