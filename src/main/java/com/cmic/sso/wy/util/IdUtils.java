/*
 * Builds random identifiers from Java UUIDs, decides whether a cached configuration is still
 * inside its validity window using a start time kept in preferences, and opens the authorization
 * page. Opening the page runs from startAuthActivity into launchAuthPage. That method copies the
 * params into an intent extra and puts them in AuthCache under one of their own string values.
 * Only then does it start the activity.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.config.ConfigSettings;

import java.util.UUID;

/**
 * 随机字符串生成工具类
 */
public class IdUtils {

    /**
     * 返回一个随机UUID。
     */
    public static String generateUuid() {
        // replaceAll treats the decoded text as a regular expression and removes every match from
        // the 36-character UUID string.
        return UUID.randomUUID().toString().replaceAll(StringDecoder.decode(""), "");
    }

    /**
     * 获取随机字符串
     */
    public static String generateShortUuid() {
        String uuid = randomUuid();

        // Unlike generateUuid, String.replace matches the decoded text literally, not as a regex.
        return uuid.replace(StringDecoder.decode(""), "");
    }

    private static String randomUuid() {
        return UUID.randomUUID().toString();
    }


    /**
     * 外层授权页开启方法
     */
    public static void startAuthActivity(Context context, AuthParams authParams) {
        launchAuthPage(context, authParams);
    }

    /**
     * 判断缓存时长是否合法
     *
     * @param csb 返回的消息体
     * @return 当前缓存是否在有效时长内
     */
    public static boolean isCacheValid(ConfigSettings csb) {
        boolean cacheValid = false;
        if (csb == null) {
            return false;
        }
        int hours = csb.getCacheHours();
        int cacheFlag = csb.getCacheFlag();
        // Both the cache hours and the flag must be non-zero; if either is zero the result stays
        // false without reading preferences.
        if (hours != 0 && cacheFlag != 0) {
            // A missing stored time reads as 0L, so the window ends a few hours after the epoch
            // and any current clock falls outside it.
            long cacheTime = PrefsHelper.getLong2(StringDecoder.decode(""), 0L);
            // Example: cacheTime = 1,000,000 and hours = 1 give 1,000,000 + 3,600,000, so the
            // cache is valid while now <= 4,600,000 ms.
            cacheValid = System.currentTimeMillis() <= (cacheTime + hours * 60 * 60 * 1000);
        }
        return cacheValid;
    }

    /**
     * 启动授权页
     */
    private static void launchAuthPage(Context context, AuthParams authParams) {
        String jsonString = authParams.getString(StringDecoder.decode(""));
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), jsonString);
        // The params are stored before startActivity so that the started page can find them under
        // this key as soon as it runs.
        AuthCache.store(authParams.getString(StringDecoder.decode("")), authParams);
        intent.setClassName(context, StringDecoder.decode(""));
        // NEW_TASK lets a non-Activity context, such as an application context, start the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
