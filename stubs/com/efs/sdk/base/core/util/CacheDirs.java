// Stand-in for the EFS (UMeng APM) SDK cache folder layout (SDK rest not served).
package com.efs.sdk.base.core.util;

import android.content.Context;

import java.io.File;

public final class CacheDirs {
    private static File root(Context context) {
        return new File(context.getFilesDir(), "efs");
    }

    private static File appDir(Context context, String appId) {
        return new File(root(context), appId == null ? "" : appId);
    }

    public static File getLockDir(Context context) {
        return new File(root(context), "lock");
    }

    public static File getRecordDir(Context context, String appId) {
        return new File(appDir(context, appId), "record");
    }

    public static File getWriteDir(Context context, String appId) {
        return new File(appDir(context, appId), "write");
    }

    public static File getSendDir(Context context, String appId) {
        return new File(appDir(context, appId), "send");
    }

    public static File getFullDir(Context context, String appId) {
        return getSendDir(context, appId);
    }

    public static File getAsyncDir(Context context, String appId) {
        return new File(appDir(context, appId), "async");
    }

    public static File getConfigFile(Context context, String appId) {
        return new File(appDir(context, appId), "config");
    }

    public static File getConfigCacheFile(Context context, String appId) {
        return new File(appDir(context, appId), "config.cache");
    }
}
