// Stand-in for the Tencent QQ connect SDK helpers (SDK rest not served): bytes, JSON, package facts.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    public static class Statistic {
        public String response;
        public long reqSize;
        public long rspSize;

        public Statistic(String response, long reqSize, long rspSize) {
            this.response = response;
            this.reqSize = reqSize;
            this.rspSize = rspSize;
        }
    }

    public static byte[] getBytesUTF8(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public static JSONObject parseJson(String s) throws JSONException {
        return new JSONObject(s == null || s.isEmpty() ? "{}" : s);
    }

    public static String formatValue(String s) {
        return s == null ? "" : s.trim();
    }

    public static String getPlatformInfo(Context context) {
        return "Android" + Build.VERSION.RELEASE;
    }

    private static PackageInfo info(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context, String pkg) {
        PackageInfo i = info(context, pkg);
        return i == null || i.versionName == null ? "" : i.versionName;
    }

    public static String getAppVersionCode(Context context, String pkg) {
        PackageInfo i = info(context, pkg);
        return i == null ? "" : String.valueOf(i.versionCode);
    }

    public static String getAppLabel(Context context, String pkg) {
        PackageInfo i = info(context, pkg);
        return i == null || i.applicationInfo == null ? "" : String.valueOf(i.applicationInfo.loadLabel(context.getPackageManager()));
    }
}
