/*
 * Persists device-level values in preferences through PrefsHelper, each under a decoded store name
 * and key, and keeps the device id in a static field. The device id is resolved from memory first,
 * then from a GiftAdapter preference, and is otherwise generated as a digest of a random UUID and
 * committed to a private SharedPreferences file. Timestamps are stored per caller key as decimal
 * strings and, together with the cache expiry, feed ConfigCache.isRecentlyChecked. The
 * single-value save methods are thin wrappers over storeValue that differ only in the decoded key
 * they pass.
 */
package com.alipay.apmobilesecuritysdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralefen.StringDecoder;

import java.util.UUID;

import security.client.common.core.support.storage.GiftAdapter;
import security.client.common.core.support.storage.PrefsHelper;
import util.common.StringUtils2;
import security.client.common.core.support.util.crypto.Digest;

public class DeviceStore {
    private static String deviceId = "";

    // Returns the cached device id, falling back to the stored one; generates and persists a new one if both are blank.
    public static String getDeviceId(Context context) {
        String d;
        synchronized (DeviceStore.class) {
            // The order of this condition matters. The preference read runs only when the
            // in-memory id is blank, and its result is assigned to deviceId before being tested,
            // so a stored id is cached for later calls.
            if (StringUtils2.isBlank(deviceId) && StringUtils2.isBlank(deviceId = GiftAdapter.readPref(context, StringDecoder.decode(""), StringDecoder.decode(""), ""))) {
                // A fresh id is the digest of a random UUID, so it differs on each generation and
                // stays stable only because of the write below.
                deviceId = Digest.digest(UUID.randomUUID().toString());
                String prefsName = StringDecoder.decode("");
                String prefsKey = StringDecoder.decode("");
                String id = deviceId;
                if (id != null) {
                    // The new id is written with a synchronous commit while the class lock is
                    // held, so a concurrent caller waits until the id is persisted.
                    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                    if (editor != null) {
                        editor.putString(prefsKey, id);
                        editor.commit();
                    }
                }
            }
            d = deviceId;
        }
        return d;
    }

    /**
     * Writes v under key k in the preference store named by a decoded constant; every single-value
     * save method below delegates here.
     */
    private static void storeValue(Context context, String k, String v) {
        PrefsHelper.writePref(context, StringDecoder.decode(""), k, v);
    }

    public static void saveValue(Context context, String value) {
        storeValue(context, StringDecoder.decode(""), value);
    }

    public static String loadValue(Context context) {
        return PrefsHelper.readPref(context, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static void saveMarker(Context context, String marker) {
        storeValue(context, StringDecoder.decode(""), marker);
    }

    public static void saveSetting(Context context, String setting) {
        storeValue(context, StringDecoder.decode(""), setting);
    }

    public static String loadSetting(Context context) {
        return PrefsHelper.readPref(context, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static void saveFlag(Context context, boolean flag) {
        storeValue(context, StringDecoder.decode(""), flag ? StringDecoder.decode("") : StringDecoder.decode(""));
    }

    /**
     * Returns true only when the stored value is non-null and equals a decoded constant; a missing
     * value gives false.
     */
    public static boolean isFlagSet(Context context) {
        String v = PrefsHelper.readPref(context, StringDecoder.decode(""), StringDecoder.decode(""));
        if (v == null || !StringDecoder.decode("").equals(v)) {
            return false;
        }
        return true;
    }

    public static void saveCode(Context context, String code) {
        storeValue(context, StringDecoder.decode(""), code);
    }

    public static String loadCode(Context context) {
        return PrefsHelper.readPref(context, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static void saveName(Context context, String name) {
        storeValue(context, StringDecoder.decode(""), name);
    }

    public static void saveLabel(Context context, String label) {
        storeValue(context, StringDecoder.decode(""), label);
    }

    public static void saveTag(Context context, String tag) {
        storeValue(context, StringDecoder.decode(""), tag);
    }

    // Stored expiry in milliseconds; defaults to one day.
    public static long getCacheExpiry(Context context) {
        String ts = PrefsHelper.readPref(context, StringDecoder.decode(""), StringDecoder.decode(""));
        long expiry = 86400000;
        if (StringUtils2.isNotBlank(ts)) {
            try {
                // Text that does not parse as a long keeps the one-day default. A negative number
                // is returned as is, and ConfigCache.isRecentlyChecked then falls back to its own
                // default.
                expiry = Long.parseLong(ts);
            } catch (Exception e) {
            }
        }
        return expiry;
    }

    public static void saveTimestamp(Context context, String key, long timestamp) {
        // The preference key is the caller's key behind a decoded prefix, and the value is stored
        // as a decimal string that getTimestamp parses back.
        PrefsHelper.writePref(context, StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(key).toString(), String.valueOf(timestamp));
    }

    /**
     * Returns 0 when no timestamp is stored, the stored text is blank, or it fails to parse as a
     * long.
     */
    public static long getTimestamp(Context context, String key) {
        try {
            String v = PrefsHelper.readPref(context, StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(key).toString());
            if (StringUtils2.isBlank(v)) {
                return 0;
            }
            return Long.parseLong(v);
        } catch (Throwable th) {
            return 0;
        }
    }
}
