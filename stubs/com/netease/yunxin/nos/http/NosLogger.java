// Stand-in for the NetEase NOS upload SDK (not served): the upload SDK's log, written to logcat.
package com.netease.yunxin.nos.http;

import android.util.Log;

public final class NosLogger {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg, Exception e) {
        Log.d(tag, String.valueOf(msg), e);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logUserInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logErrorWithException(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
