// Stand-in for the China Mobile one-tap login SDK (not served): the key/value bag its requests carry.
package com.cmic.sso.wy;

import com.cmic.sso.wy.config.ConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class AuthParams {
    private final Map<String, Object> values = new HashMap<>();
    private ConfigSettings settings = new ConfigSettings.Builder().build();

    public String get(String key) {
        Object v = values.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public String getValue(String key) {
        return get(key);
    }

    public String getString(String key) {
        return get(key);
    }

    public String getString(String key, String defValue) {
        String v = get(key);
        return v == null ? defValue : v;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        try {
            return Long.parseLong(get(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public long getTime(String key) {
        return getLong(key, 0L);
    }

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

    public ConfigSettings getSettings() {
        return settings;
    }

    public ConfigSettings getConfig() {
        return settings;
    }
}
