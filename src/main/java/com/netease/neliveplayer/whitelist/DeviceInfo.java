/*
 * Builds a JSON description of the device for a whitelist request: model, OS release, a composite
 * identifier, the package name, the decoder names found for two codec types, and a URL-encoded
 * display version. getDeviceInfoJson is the entry point and draws on the two decoder scans and
 * getDisplayVersion. Those three are public, and the reporter also calls them on their own. The
 * decoder scans walk MediaCodecList and keep only non-encoder codecs whose names pass substring
 * and prefix filters. getDisplayVersion prefers a brand-specific value and falls back to
 * Build.DISPLAY.
 */
package com.netease.neliveplayer.whitelist;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * Returns null for a null context or when any JSON put throws. Otherwise every key is filled:
     * decoded default strings are used wherever the device ID, secure setting or system property
     * comes back empty.
     */
    public static String getDeviceInfoJson(Context context) {
        if (context == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        try {
            jSONObject.put(StringDecoder.decode(""), Build.MODEL);
            jSONObject.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            StringBuilder stringBuilder = new StringBuilder();
            String deviceId;
            // The device ID is read only when the permission check returns 0 (granted). A missing
            // TelephonyManager or a SecurityException also leaves it null, and null then falls
            // back to a decoded default.
            if (context != null && context.checkCallingOrSelfPermission(StringDecoder.decode("")) == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                try {
                    deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
                } catch (SecurityException e) {
                    deviceId = null;
                }
            } else {
                deviceId = null;
            }
            if (deviceId == null) {
                deviceId = StringDecoder.decode("");
            }
            // The identifier is the device ID, then a decoded string, then the hash of the
            // property value followed by the secure setting. Both parts are present even when
            // every source is unavailable.
            stringBuilder.append(deviceId).append(StringDecoder.decode(""));
            String androidUUID = context == null ? null : Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
            if (TextUtils.isEmpty(androidUUID)) {
                androidUUID = StringDecoder.decode("");
            }
            String systemProperty = HashUtil.getSystemProperty(context);
            if (TextUtils.isEmpty(systemProperty)) {
                systemProperty = StringDecoder.decode("");
            }
            // The order of concatenation matters: swapping systemProperty and androidUUID would
            // produce a different hash and so a different identifier.
            stringBuilder
                    .append(HashUtil.md5(systemProperty + androidUUID));
            jSONObject
                    .put(StringDecoder.decode(""), stringBuilder.toString());
            jSONObject.put(StringDecoder.decode(""), context.getPackageName());
            // A null scan result means no decoder matched. The shared empty array is put instead,
            // so each decoder key always holds an array.
            JSONArray avcDecoders = getAvcDecoders();
            if (avcDecoders == null) {
                avcDecoders = jSONArray;
            }
            jSONObject.put(StringDecoder.decode(""), avcDecoders);
            // The variable is reused for the second scan. The first array is already stored in the
            // object, so reassigning the variable leaves that entry unchanged.
            avcDecoders = getHevcDecoders();
            if (avcDecoders == null) {
                avcDecoders = jSONArray;
            }
            jSONObject.put(StringDecoder.decode(""), avcDecoders);
            jSONObject.put(StringDecoder.decode(""), getDisplayVersion());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jSONObject.toString();
    }

    /**
     * Returns null for empty input or on any encoding exception, which is how getDisplayVersion
     * can return null.
     */
    private static String urlEncode(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return URLEncoder.encode(new String(str.getBytes(), StringDecoder.decode("")), StringDecoder.decode(""));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The static synchronized modifier and the inner block lock the same class object. As a
     * result, at most one decoder scan or display-version lookup runs at a time across all three
     * getters.
     */
    public static synchronized JSONArray getAvcDecoders() {
        JSONArray listDecodersForMime;
        synchronized (DeviceInfo.class) {
            listDecodersForMime = listDecodersForMime(StringDecoder.decode(""));
        }
        return listDecodersForMime;
    }

    /**
     * Visits every registered codec by index and skips encoders. For each supported type that
     * equals str ignoring case, it adds the codec name unless the name contains any of four
     * decoded substrings or starts with a decoded prefix. It returns null rather than an empty
     * array when nothing qualifies, so callers must check. A codec that lists the matching type
     * twice is added twice.
     */
    @TargetApi(16)
    private static JSONArray listDecodersForMime(String str) {
        int i = 0;
        int codecCount = MediaCodecList.getCodecCount();
        JSONArray jSONArray = null;
        int i2 = 0;
        while (i2 < codecCount) {
            MediaCodecInfo codecInfoAt = MediaCodecList.getCodecInfoAt(i2);
            if (!codecInfoAt.isEncoder()) {
                String[] strArr = codecInfoAt.getSupportedTypes();
                if (strArr != null) {
                    int length = strArr.length;
                    int i3 = 0;
                    while (i3 < length) {
                        String str2 = strArr[i3];
                        if (!TextUtils.isEmpty(str2) && str2.equalsIgnoreCase(str)) {
                            String name = codecInfoAt.getName();
                            if (!(name.contains(StringDecoder.decode("")) || name.contains(StringDecoder.decode("")) || name.contains(StringDecoder.decode("")) || name.contains(StringDecoder.decode(""))) && !name.startsWith(StringDecoder.decode(""))) {
                                // The array is created only on the first match, which is why a
                                // null return means no decoder qualified.
                                if (jSONArray == null) {
                                    jSONArray = new JSONArray();
                                }
                                try {
                                    // i is the next free slot and grows only after a successful
                                    // put, so names are appended in codec order with no gaps.
                                    jSONArray.put(i, name);
                                    i++;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        i3++;
                    }
                }
            }
            i2++;
        }
        return jSONArray;
    }

    public static synchronized JSONArray getHevcDecoders() {
        JSONArray listDecodersForMime;
        synchronized (DeviceInfo.class) {
            listDecodersForMime = listDecodersForMime(StringDecoder.decode(""));
        }
        return listDecodersForMime;
    }

    public static synchronized String getDisplayVersion() {
        String urlEncode;
        synchronized (DeviceInfo.class) {
            String displayVersion = Build.DISPLAY;
            String toLowerCase = Build.BRAND.toLowerCase();
            // Brand-specific version source; falls back to Build.DISPLAY
            int brandIndex = -1;
            // The switch first compares hash codes, and each case then calls equals, so a
            // different brand with a colliding hash cannot be selected. A brand matching no case
            // leaves brandIndex at -1.
            switch (toLowerCase.hashCode()) {
                case -1206476313:
                    if (toLowerCase.equals(StringDecoder.decode(""))) {
                        brandIndex = 2;
                    }
                    break;
                case -759499589:
                    if (toLowerCase.equals(StringDecoder.decode(""))) {
                        brandIndex = 1;
                    }
                    break;
                case 3318203:
                    if (toLowerCase.equals(StringDecoder.decode(""))) {
                        brandIndex = 0;
                    }
                    break;
                case 3418016:
                    if (toLowerCase.equals(StringDecoder.decode(""))) {
                        brandIndex = 3;
                    }
                    break;
                case 3620012:
                    if (toLowerCase.equals(StringDecoder.decode(""))) {
                        brandIndex = 4;
                    }
                    break;
                default:
                    break;
            }
            String readSystemProperty;
            // Four brands read a system property by a decoded key, and one uses
            // Build.VERSION.INCREMENTAL. An unknown brand, or a null or empty result, keeps
            // Build.DISPLAY.
            switch (brandIndex) {
                case 0:
                    readSystemProperty = readSystemProperty(StringDecoder.decode(""));
                    break;
                case 1:
                    readSystemProperty = Build.VERSION.INCREMENTAL;
                    break;
                case 2:
                    readSystemProperty = readSystemProperty(StringDecoder.decode(""));
                    break;
                case 3:
                    readSystemProperty = readSystemProperty(StringDecoder.decode(""));
                    break;
                case 4:
                    readSystemProperty = readSystemProperty(StringDecoder.decode(""));
                    break;
                default:
                    readSystemProperty = null;
                    break;
            }
            if (!TextUtils.isEmpty(readSystemProperty)) {
                displayVersion = readSystemProperty;
            }
            // If Build.DISPLAY is empty and no brand value replaced it, urlEncode returns null,
            // and that null goes into the JSON.
            urlEncode = urlEncode(displayVersion);
        }
        return urlEncode;
    }

    /**
     * Loads a class by a decoded name and calls its method that takes two Strings, passing the key
     * and a decoded default, with the Class object as receiver. Any failure, such as a missing
     * class or method or an invocation error, is swallowed, and the method returns null.
     */
    private static String readSystemProperty(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String systemProperty = null;
        try {
            Class cls = Class.forName(StringDecoder.decode(""));
            systemProperty = (String) cls.getMethod(
                    StringDecoder.decode(""),
                    String.class,
                    String.class
            ).invoke(
                    cls,
                    str,
                    StringDecoder.decode("")
            );
        } catch (Exception e) {
        }
        return systemProperty;
    }
}
