/*
 * Collects counters and cached strings in one static map shared by all callers, then builds a
 * report from them and sends it. initCounters sets six counters to "0", and incrementCount raises
 * a counter and stamps a companion key with the current time. buildReport reads those entries into
 * a DeviceInfo, whose JSON becomes the headers. It also fills an AuthRequestInfo from AuthParams,
 * app, network and TokenCache data, logs it, and hands it to ErrorReporter.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.config.ConfigSettings;
import com.cmic.sso.wy.request.DeviceInfo;
import com.cmic.sso.wy.request3.AuthRequestInfo;
import com.cmic.sso.wy.request3.ErrorReporter;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportHelper {
    /**
     * A plain HashMap subclass with no synchronization that lives as long as the class; nothing
     * here removes entries.
     */
    private static DefaultMap<String, String> map = new DefaultMap<>();

    public static void initCounters() {
        String defaultString = String.valueOf(0);
        map.put(StringDecoder.decode(""), defaultString);
        map.put(StringDecoder.decode(""), defaultString);
        map.put(StringDecoder.decode(""), defaultString);
        map.put(StringDecoder.decode(""), defaultString);
        map.put(StringDecoder.decode(""), defaultString);
        map.put(StringDecoder.decode(""), defaultString);
    }

    /**
     * A missing or empty value counts as 0, so "3" becomes "4". A non-numeric value makes parseInt
     * throw, which is caught and printed before either entry changes.
     */
    public static void incrementCount(String key) {
        try {
            String value = map.get(key);
            int count = 0;
            if(!TextUtils.isEmpty(value)) {
                count = Integer.parseInt(value);
            }

            ++count;
            map.put(key, String.valueOf(count));
            map.put(key + StringDecoder.decode(""), TimeUtils.getCurrentTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void cacheValue(String key, String value) {
        map.put(key, value);
    }

    public static void buildReport(Context ctx, AuthParams params) {
        ConfigSettings config = params.getConfig();

        try {
            // The whole body sits inside the try, so any exception is printed and nothing is sent.
            if(config.isDisabled()) {
                return;
            }

            // Each DeviceInfo field is copied from the map only when the guard entry read just
            // before it is not "0". A missing guard counts as "0" and leaves the field null. Extra
            // is copied directly, defaulting to "0".
            String e = String.valueOf(0);
            DeviceInfo httpError = new DeviceInfo();
            String e1 = map.getValueOr(StringDecoder.decode(""), e);
            httpError.setNonce(!e1.equals(e)?map.get(StringDecoder.decode("")):null);
            String accessToken = map.getValueOr(StringDecoder.decode(""), e);
            httpError.setModel(!accessToken.equals(e)?map.get(StringDecoder.decode("")):null);
            accessToken = map.getValueOr(StringDecoder.decode(""), e);
            httpError.setTimestamp(!accessToken.equals(e)?map.get(StringDecoder.decode("")):null);
            accessToken = map.getValueOr(StringDecoder.decode(""), e);
            httpError.setAppId(!accessToken.equals(e)?map.get(StringDecoder.decode("")):null);
            accessToken = map.getValueOr(StringDecoder.decode(""), e);
            httpError.setSign(!accessToken.equals(e)?map.get(StringDecoder.decode("")):null);
            e1 = map.getValueOr(StringDecoder.decode(""), e);
            httpError.setExtra(e1);
            JSONObject httpError1 = httpError.toJson();
            AuthRequestInfo info = new AuthRequestInfo();
            info.setBizType(params.getString(StringDecoder.decode(""), ""));
            info.setAppId(params.getValue(StringDecoder.decode("")));
            info.setBizType(params.getValue(StringDecoder.decode("")));
            info.setDeviceId(AppInfoUtils.getAppName(ctx));
            info.setClientVersion(AppInfoUtils.getPackageVersion(ctx));
            info.setSessionId(StringDecoder.decode(""));
            info.setPhoneNumber(StringDecoder.decode(""));
            info.setOperatorName(params.getValue(StringDecoder.decode("")));
            accessToken = map.getValueOr(StringDecoder.decode(""), "");
            // Uses the first entry when it is non-empty, otherwise a second entry, with "" if both
            // are missing. The signature below follows the same fallback.
            info.setTimestamp(TextUtils.isEmpty(accessToken)?map.getValueOr(StringDecoder.decode(""), ""):accessToken);
            accessToken = map.getValueOr(StringDecoder.decode(""), "");
            info.setSignature(TextUtils.isEmpty(accessToken)?map.getValueOr(StringDecoder.decode(""), ""):accessToken);
            info.setRequestTime(StringDecoder.decode(""));
            info.setUserAgent(params.getString(StringDecoder.decode(""), ""));
            // A params int of 0, or an absent one, puts the network type from NetworkUtils in this
            // field; any other value is used as is.
            if(params.getInt(StringDecoder.decode(""), 0) == 0) {
                info.setOsVersion("" + NetworkUtils.getNetworkType(ctx));
            } else {
                info.setOsVersion("" + params.getInt(StringDecoder.decode(""), 0));
            }

            info.setModel(params.getValue(StringDecoder.decode("")));
            info.setBrand(NetworkUtils.getBrand());
            info.setResolution(NetworkUtils.getModel());
            info.setPackageName(NetworkUtils.getOsVersion());
            info.setSdkVersion(params.getValue(StringDecoder.decode("")));
            boolean prod = params.getBoolean(StringDecoder.decode(""), false);
            // The service URL and the access-token field each pick one of two fixed strings,
            // chosen by a params boolean and by TokenCache.isRooted().
            String serviceUrl = prod?StringDecoder.decode(""):StringDecoder.decode("");
            info.setServiceUrl(serviceUrl);
            info.setHeaders(httpError1);
            boolean rooted = TokenCache.isRooted();
            String defaultAccessToken = rooted?StringDecoder.decode(""):StringDecoder.decode("");
            info.setAccessToken(defaultAccessToken);
            String refreshToken = params.getString(StringDecoder.decode(""), StringDecoder.decode(""));
            info.setRefreshToken(refreshToken);
            long startMillis = params.getLong(StringDecoder.decode(""), 0L);
            // Elapsed milliseconds since a start time held in params. For example, a start of 5000
            // and a current time of 6200 gives "1200". With no start stored (0), the field holds
            // the whole current epoch time.
            info.setNonce("" + (System.currentTimeMillis() - startMillis));
            // Logging only happens while DebugLog is enabled, but toJson is called for the message
            // either way and called again for the report itself.
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode("") + info.toJson());
            ErrorReporter reporter = new ErrorReporter();
            reporter.sendReport(ctx, info.toJson(), params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private static class DefaultMap<K, V> extends HashMap<K, V> {
        /**
         * Returns the default when the key is absent or mapped to null, so a stored null also
         * yields the default.
         */
        public V getValueOr(Object key, V defaultValue) {
            return !this.containsKey(key) || this.get(key) == null?defaultValue:this.get(key);
        }
    }
}
