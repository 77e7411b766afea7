/*
 * Keeps small string and integer settings in a SharedPreferences file named from a prefix plus the
 * app key. Each string is Base64-encoded on write and decoded on read. Each numbered getter and
 * setter uses its own fixed key; getPrefString8 has no setter here. On first use of the class, its
 * static block clears a preferences file whose name is built the same way. getDeviceId forwards to
 * DeviceIdStore, which in turn reads getPrefString1 as a fallback.
 */
package com.netease.nimlib.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.push.net.lbs.IPVersion;

public class PushPrefs {

    static {
        // to make sure sp file is cleaned
        SharedPreferences oldPref = NimCore.getContext().getSharedPreferences(StringDecoder.decode("") + NimCore.getAppKey(), Context.MODE_PRIVATE);
        // commit writes synchronously, so the clearing finishes before any getter or setter in
        // this class runs. NimCore.getContext must already be available when the class loads.
        oldPref.edit().clear().commit();
    }

    public static String getDeviceId() {
        // Returns and logs the ID from DeviceIdStore; the first call may block on its file lock.
        String deviceId = DeviceIdStore.getDeviceId();
        NimLog.logNotice(StringDecoder.decode("") + deviceId);
        return deviceId;
    }
    
    public static String getPrefString1() {
        return getDecodedString(StringDecoder.decode(""));
    }
    
    public static String getPrefString2() {
        return getDecodedString(StringDecoder.decode(""));
    }

    public static String getPrefString3() {
        return getDecodedString(StringDecoder.decode(""));
    }

    public static String getPrefString4() {
        return getDecodedString(StringDecoder.decode(""));
    }

    public static String getPrefString5() {
        return getDecodedString(StringDecoder.decode(""));
    }

    public static String getPrefString6() {
        return getDecodedString(StringDecoder.decode(""));
    }

    public static String getPrefString7() {
        return getDecodedString(StringDecoder.decode(""));
    }
    
    public static String getPrefString8() {
        return getDecodedString(StringDecoder.decode(""));
    }
    
    public static IPVersion getIpVersion() {
        // A missing key defaults to IPv4's value, and the stored int is mapped back through
        // IPVersion.value.
        int ipVersion = getPrefInt(StringDecoder.decode(""), IPVersion.IPV4.getValue());
        return IPVersion.value(ipVersion);
    }

    static SharedPreferences getPrefs() {
        return NimCore.getContext().getSharedPreferences(StringDecoder.decode("") + NimCore.getAppKey(), Context.MODE_PRIVATE);
    }
    
    public static void setPrefString1(String v) {
        putEncodedString(StringDecoder.decode(""), v);
    }

    public static void setPrefString2(String v) {
        putEncodedString(StringDecoder.decode(""), v);
    }

    public static void setPrefString3(String v) {
        putEncodedString(StringDecoder.decode(""), v);
    }

    public static void setPrefString4(String v) {
        putEncodedString(StringDecoder.decode(""), v);
    }

    public static void setPrefString5(String v) {
        putEncodedString(StringDecoder.decode(""), v);
    }

    public static void setPrefString6(String v) {
        putEncodedString(StringDecoder.decode(""), v);
    }
    
    public static void setPrefString7(String v) {
        putEncodedString(StringDecoder.decode(""), v);
    }
    
    public static void setIpVersion(IPVersion ipVersion) {
        // null is stored as IPv4.
        if (ipVersion == null)
            ipVersion = IPVersion.IPV4;
        putPrefInt(StringDecoder.decode(""), ipVersion.getValue());
    }
    
    /**
     * A missing or empty value returns null. Stored text is decoded from Base64 into the platform
     * default charset, and a decoding error is logged and also gives null.
     */
    private static String getDecodedString(String prefKey) {
        try {
            SharedPreferences prefs = getPrefs();
            String value = prefs.getString(prefKey, null);
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            byte[] decode = Base64.decode(value, Base64.NO_WRAP);
            return new String(decode);
        } catch (Exception e) {
            NimLog.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return null;
    }
    
    private static int getPrefInt(String key, int defValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(key, defValue);
    }
    
    private static void putEncodedString(String prefKey, String value) {
        try {
            SharedPreferences prefs = getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            // null is stored as the Base64 of an empty string, which is itself empty, so
            // getDecodedString later returns null for it.
            if (value == null)
                value = "";
            editor.putString(prefKey, Base64.encodeToString(value.getBytes(), Base64.NO_WRAP));
            // apply writes to disk asynchronously, but a read right after it already sees the new
            // value in memory.
            editor.apply();
        } catch (Exception e) {
            NimLog.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }
    
    private static void putPrefInt(String key, int value) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
