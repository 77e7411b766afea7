/*
 * Stores response strings on disk and reads them back, under a key built from a request type, a
 * key suffix and the device's first non-loopback IPv4 address. writeCache stores the value as
 * given. readCachedResponse splits the stored value at a delimiter into a payload and a tail,
 * decodes the payload with PayloadUtil and checks an expiry timestamp in its JSON. If the entry is
 * still valid, it returns the decoded payload joined back to the tail. Both paths do nothing when
 * SDKManager.useCache() is false or no IPv4 address is found, and entries written under one
 * address are not found once the address changes.
 */
package com.sdk.cache2;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.defaults.SdkDefaults;
import com.sdk.model.SdkConfig;
import com.sdk.payload.PayloadUtil;
import com.sdk.storage.DiskCache;
import com.sdk.util.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

public class CacheHelper2 {
    public static Boolean debug;
    public static final String separator;

    /**
     * Returns the text before the first delimiter, or the whole string if the delimiter is absent;
     * split treats its argument as a regular expression.
     */
    public static String firstPart(String cacheValue) {
        return cacheValue.split(StringDecoder.decode(""))[0];
    }

    static {

        // The same string is also passed as the log tag in readCachedResponse.
        String decoded = StringDecoder.decode("");
        separator = decoded;
        debug = SdkConfig.debug;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when the value has no delimiter; readCachedResponse
     * catches this and returns null.
     */
    public static String secondPart(String str) {
        return str.split(StringDecoder.decode(""))[1];
    }
    /**
     * Returns null when caching is off, no key can be built, nothing is stored, the payload has
     * expired or any step throws.
     */
    public static String readCachedResponse(Context context,int type, String keySuffix) {
        try {
            if (!SDKManager.useCache()) {
                return null;
            } else {
                String cacheKey = buildCacheKey(type, keySuffix);
                if (!LogUtil.isNotEmpty(cacheKey)) {
                    return null;
                } else {
                    String cachedEntry = DiskCache.read(context, cacheKey);
                    if (!LogUtil.isNotEmpty(cachedEntry)) {
                        return null;
                    } else {
                        // A stored value laid out as payload, delimiter, tail yields both parts
                        // here; a value with no delimiter throws and ends in null.
                        String tail = secondPart(cachedEntry);
                        String payload = firstPart(cachedEntry);
                        payload = PayloadUtil.decode(payload);

                        // Starts as true so a payload that cannot be parsed as JSON counts as
                        // stale instead of being returned.
                        boolean expired = true;
                        try {

                            JSONObject payloadJson = new JSONObject(payload);
                            // optLong gives 0 for a missing or non-numeric field, so such entries
                            // are always treated as expired.
                            long expiresAt = payloadJson.optLong(StringDecoder.decode(""));

                            // Example: expiresAt 1000 with a current time of 2000 means expired;
                            // expiresAt 3000 means still valid.
                            expired = expiresAt < System.currentTimeMillis();

                        } catch (Exception e) {
                            LogUtil.logWarn(PayloadUtil.logTag, StringDecoder.decode("") + e, PayloadUtil.debug);
                        }

                        if (!expired) {
                            LogUtil.logInfo(separator, StringDecoder.decode(""), debug);
                            JSONObject result = new JSONObject(payload);
                            // For type 1 one field is removed from the JSON before it is returned.
                            if (type == 1) {
                                result.remove(StringDecoder.decode(""));
                            }

                            // Rebuilds the stored layout (payload, delimiter, tail), with the
                            // payload now decoded and re-serialized.
                            keySuffix = result.toString() + StringDecoder.decode("") + tail;
                            return keySuffix;
                        } else {
                            LogUtil.logInfo(separator, StringDecoder.decode(""), debug);
                            return null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
    }


    public static String buildCacheKey(int type,String keySuffix) {
        String defaults = SdkDefaults.defaultText;
        String hostAddress = null;

        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();

            // When an interface's addresses run out, "continue search" moves to the next
            // interface; the first match leaves both loops through "break search".
            search:
            while(true) {
                if (!interfaces.hasMoreElements()) {
                    break;
                }

                NetworkInterface networkInterface = (NetworkInterface)interfaces.nextElement();
                Enumeration addresses = networkInterface.getInetAddresses();

                while(true) {
                    while(true) {
                        if (!addresses.hasMoreElements()) {
                            continue search;
                        }

                        InetAddress address = (InetAddress)addresses.nextElement();
                        // First non-loopback IPv4 address
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            hostAddress = address.getHostAddress();
                            break search;
                        }
                    }
                }
            }
        } catch (SocketException ignored) {
        }

        return LogUtil.isNotEmpty(hostAddress) ? StringDecoder.decode("") + type + keySuffix + hostAddress : null;
    }


    /**
     * Empty values and unbuildable keys are dropped without notice; readers expect the value in
     * payload-delimiter-tail form.
     */
    public static void writeCache(Context context, int type, String value, String keySuffix) {
        if (SDKManager.useCache()) {
            if (LogUtil.isNotEmpty(value)) {
                String cacheKey = buildCacheKey(type, keySuffix);
                if (LogUtil.isNotEmpty(cacheKey)) {
                    DiskCache.write(context, cacheKey, value);
                }
            }
        }
    }
}
