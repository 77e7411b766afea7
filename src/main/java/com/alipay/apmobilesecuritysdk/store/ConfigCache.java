/*
 * Holds process-wide configuration strings (app key, token, client id and two extra values) and a
 * string map in static fields, all of which start out as, or are reset to, empty strings. snapshot
 * and the two apply methods copy these fields to and from record objects under the class lock, so
 * a snapshot sees one consistent set of values. isRecentlyChecked combines DeviceStore's stored
 * expiry with a per-key timestamp to decide whether a key was checked within the expiry window.
 */
package com.alipay.apmobilesecuritysdk.store;

import android.content.Context;

import com.dralefen.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import app.log.file.LogWriter;
import util.common.StringUtils2;

public final class ConfigCache {
    private static String appKey = "";
    private static String tokenValue = "";
    private static String clientId = "";
    private static String extraA = "";
    private static String extraB = "";
    private static Map<String, String> cacheMap = new HashMap<>();


    public static synchronized ExtraRecord snapshot() {
        return new ExtraRecord(appKey, tokenValue, clientId, extraA, extraB);
    }

    /**
     * Copies all five fields from the record; a null record leaves the current state unchanged.
     */
    public static synchronized void applyFullState(ExtraRecord entity) {
        if (entity != null) {
            appKey = entity.appKey;
            tokenValue = entity.tokenValue;
            extraA = entity.extraA;
            extraB = entity.extraB;
            clientId = entity.clientId;
        }
    }

    /**
     * Copies only the app key, token and client id, leaving extraA and extraB as they were; a null
     * record is ignored.
     */
    public static synchronized void applyBasicState(BasicState entity) {
        if (entity != null) {
            appKey = entity.appKey;
            tokenValue = entity.tokenValue;
            clientId = entity.clientId;
        }
    }

    public static synchronized void flush() {
    }

    /**
     * Uses one day (86400000 ms) by default, and a negative stored expiry keeps that default.
     * Example: with the default expiry and a timestamp stored 2 hours ago, the difference 7200000
     * is below 86400000, so the result is true.
     */
    public static synchronized boolean isRecentlyChecked(Context context, String key) {
        long expiry = 86400000;
        try {
            long cacheExpiry = DeviceStore.getCacheExpiry(context);
            if (cacheExpiry >= 0) {
                expiry = cacheExpiry;
            }
        } catch (Throwable th) {
        }
        try {
            // Math.abs makes a future timestamp count as recent too. A missing timestamp reads as
            // 0, so the difference equals the current epoch time, which exceeds the one-day
            // default and gives false.
            return Math.abs(System.currentTimeMillis() - DeviceStore.getTimestamp(context, key)) < expiry;
        } catch (Throwable e) {
            LogWriter.writeLog(e);
            return false;
        }
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    public static void setTokenValue(String value) {
        tokenValue = value;
    }

    public static void setExtraA(String value) {
        extraA = value;
    }

    public static void setExtraB(String value) {
        extraB = value;
    }

    public static void setClientId(String value) {
        clientId = value;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getTokenValue() {
        return tokenValue;
    }

    public static synchronized String getExtraA() {
        return extraA;
    }

    public static synchronized String getExtraB() {
        return extraB;
    }

    public static synchronized String getClientId() {
        return clientId;
    }

    public static synchronized void putCachedValue(String key, String value) {
        // The map key is the caller's key behind a decoded prefix, built the same way as in
        // getCachedValue so that lookups match.
        String mapKey = new StringBuilder(StringDecoder.decode("")).append(key).toString();
        if (cacheMap.containsKey(mapKey)) {
            cacheMap.remove(mapKey);
        }
        cacheMap.put(mapKey, value);
    }

    /**
     * Never returns null: an absent key or a blank stored value both produce an empty string.
     */
    public static synchronized String getCachedValue(String key) {
        String value = null;
        synchronized (ConfigCache.class) {
            String mapKey = new StringBuilder(StringDecoder.decode("")).append(key).toString();
            if (cacheMap.containsKey(mapKey)) {
                String temp = cacheMap.get(mapKey);
                if (StringUtils2.isNotBlank(temp)) {
                    value = temp;
                }
            }
            if (value == null) {
                value = "";
            }
        }
        return value;
    }

    /**
     * Empties the map and resets every field to an empty string, matching the fields' initial
     * values.
     */
    public static void clearAll() {
        cacheMap.clear();
        appKey = "";
        tokenValue = "";
        extraA = "";
        extraB = "";
        clientId = "";
    }

}
