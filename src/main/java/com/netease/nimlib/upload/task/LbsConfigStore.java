/*
 * Persists LBS results in one private SharedPreferences file, saving strings Base64-encoded and
 * timestamps as longs. applyConfig takes a server JSON response and stores its host, the raw
 * joined IP list and a transformed copy of that list. It then stamps the update time. isFresh
 * checks a stored timestamp against a 24-hour window and clears the cached config once that window
 * has passed. loadAddressList and readCachedConfig decode the strings back and return null for
 * missing or empty entries. Writes go through apply(), so they are queued asynchronously.
 */
package com.netease.nimlib.upload.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LBS配置存储管理
 * 负责处理LBS地址列表、新鲜度校验、配置缓存等功能
 */
public class LbsConfigStore {

    // LBS同步结果缓存过期时间（毫秒）
    private static final long CACHE_TIMEOUT_MS = 24 * 60 * 60 * 1000L;

    /**
     * 记录更新时间
     * @param context 上下文
     */
    static void recordUpdateTime(Context context) {
        long now = System.currentTimeMillis();
        // Uses the current wall-clock time in milliseconds, so a later clock change shifts the
        // freshness result.
        putLongPref(context, StringDecoder.decode(""), now);
    }

    /**
     * 判断数据是否新鲜（24小时内）
     * @param context 上下文
     * @return 是否新鲜
     */
    static boolean isFresh(Context context) {
        long lastUpdateTime = getLongPref(context, StringDecoder.decode(""));
        // A missing timestamp reads as 0 and counts as not fresh, but nothing is cleared in that
        // case.
        if (lastUpdateTime <= 0) {
            return false;
        }
        // Example: a stamp 25 hours old gives 90,000,000 ms, above 86,400,000, so the config is
        // cleared; exactly 24 hours still counts as fresh because the check uses <=.
        boolean fresh = (System.currentTimeMillis() - lastUpdateTime) <= CACHE_TIMEOUT_MS;
        if (!fresh) {
            clearConfig(context);
        }
        return fresh;
    }

    /**
     * 读取缓存的配置
     * @param context 上下文
     * @return 缓存的LBS地址
     */
    static String readCachedConfig(Context context) {
        return readEncodedString(context, StringDecoder.decode(""));
    }

    /**
     * 解析并保存同步配置
     * @param context 上下文
     * @param json 配置Json
     */
    static void applyConfig(Context context, JSONObject json) {
        try {
            // getString throws when the key is missing, which skips every write below, including
            // the timestamp.
            String host = json.getString(StringDecoder.decode(""));
            NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + host);

            //处理IP地址列表
            String ipList = joinJsonArray(json.getJSONArray(StringDecoder.decode("")));
            NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + ipList);

            // An empty host is not written, so the host saved earlier is kept.
            if (!TextUtils.isEmpty(host)) {
                putEncodedString(context, StringDecoder.decode(""), host);
            }

            if (!TextUtils.isEmpty(ipList)) {
                //保存原始ip列表
                putEncodedString(context, StringDecoder.decode(""), ipList);
                NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + ipList);

                // transformIpList applies a regular-expression replacement to the whole joined
                // string.
                ipList = transformIpList(ipList);
                //保存处理后的ip列表
                putEncodedString(context, StringDecoder.decode(""), ipList);
                NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + ipList);
            }

            //记录更新时间
            putLongPref(context, StringDecoder.decode(""), System.currentTimeMillis());
            NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));

        } catch (JSONException e) {
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    /**
     * 获取缓存的SharedPreferences
     * @param context 上下文
     * @return SharedPreferences实例
     */
    private static SharedPreferences getPrefs(Context context) {
        // Every read and write in this class goes through this one file, opened in private mode.
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    private static String readEncodedString(Context context, String key) {
        try {
            SharedPreferences store = getPrefs(context);
            String encoded = store.getString(key, null);
            // Empty covers cleared entries, because putEncodedString stores null as an encoded
            // empty string.
            if (TextUtils.isEmpty(encoded)) {
                return null;
            }
            // Malformed Base64 throws IllegalArgumentException, which is caught and yields null;
            // the bytes are turned back into text with the platform default charset, the same one
            // getBytes uses when writing.
            byte[] decoded = Base64.decode(encoded, Base64.NO_WRAP);
            return new String(decoded);
        } catch (Exception e) {
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return null;
    }

    /**
     * 读取存储的字符串列表
     * @param context 上下文
     * @param useIpv6 是否使用IPv6地址
     * @return 地址列表
     */
    static String[] loadAddressList(Context context, boolean useIpv6) {
        // The useIpv6 flag chooses between two stored keys.
        String key = StringDecoder.decode(useIpv6 ? "" : "");
        String ipListString = readEncodedString(context, key);
        // The separator is a regular expression, so a null entry gives null rather than an empty
        // array.
        return (ipListString == null) ? null : ipListString.split(StringDecoder.decode(""));
    }

    /**
     * 将JSONArray转换为用分隔符连接的字符串
     * @param array JSON数组
     * @return 连接后的字符串，如果数组为空则返回null
     */
    private static String joinJsonArray(JSONArray array) {
        // Returning null for a null or empty array is what tells applyConfig to leave the stored
        // lists alone.
        if (array == null || array.length() == 0) {
            return null;
        }

        String result = "";
        try {
            for (int i = 0; i < array.length(); i++) {
                result += array.getString(i);
                // The separator goes between elements only; for three elements a, b and c the
                // result is a, sep, b, sep, c.
                if (i != array.length() - 1) {
                    result += StringDecoder.decode("");
                }
            }
        } catch (JSONException e) {
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }

        return result;
    }

    /**
     * 按替换规则处理IP列表字符串
     * @param ipListString IP列表字符串
     * @return 处理后的字符串
     */
    private static String transformIpList(String ipListString) {
        return ipListString.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * 清除配置缓存
     * @param context 上下文
     */
    public static void clearConfig(Context context) {
        // Stores an encoded empty value instead of removing the key; readEncodedString turns that
        // into null.
        putEncodedString(context, StringDecoder.decode(""), null);
    }

    /**
     * 保存长整型偏好设置
     * @param context 上下文
     * @param key 键名
     * @param value 值
     */
    private static void putLongPref(Context context, String key, long value) {
        SharedPreferences store = getPrefs(context);
        SharedPreferences.Editor editor = store.edit();
        editor.putLong(key, value);
        // apply() writes to disk in the background, and reads in this process see the new value at
        // once.
        editor.apply();
    }

    /**
     * 获取长整型偏好设置
     * @param context 上下文
     * @param key 键名
     * @return 值
     */
    private static long getLongPref(Context context, String key) {
        SharedPreferences store = getPrefs(context);
        // Missing keys read as 0, which isFresh treats as never updated.
        return store.getLong(key, 0);
    }

    private static void putEncodedString(Context context, String key, String value) {
        try {
            SharedPreferences store = getPrefs(context);
            SharedPreferences.Editor editor = store.edit();
            // Null becomes an empty string, since Base64 encoding needs bytes to work on.
            if (value == null) {
                value = "";
            }
            // NO_WRAP keeps the encoded value on a single line with no line breaks.
            editor.putString(key, Base64.encodeToString(value.getBytes(), Base64.NO_WRAP));
            editor.apply();
        } catch (Exception e) {
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }
}
