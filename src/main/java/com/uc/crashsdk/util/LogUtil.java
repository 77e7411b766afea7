/*
 * Sends log messages to Android logging under two policies. The debug-gated methods write to
 * android.util.Log only when CrashConfigManager reports debug mode. The native variants always
 * log: they pass the text and a numeric level to JNIBridge.nativeLog while
 * CrashStateManager.nativeBridgeEnabled is set, and fall back to android.util.Log otherwise.
 */
package com.uc.crashsdk.util;

import android.util.Log;

import com.dralefen.StringDecoder;
import com.uc.crashsdk.CrashConfigManager;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

public final class LogUtil {
    /**
     * The tag comes from StringDecoder and is computed on every call, but nothing is printed
     * unless debug mode is on.
     */
    public static void logDebug(String msg) {
        String tag = StringDecoder.decode("");
        if (CrashConfigManager.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void logWarn(String msg) {
        String tag = StringDecoder.decode("");
        if (CrashConfigManager.isDebug()) {
            Log.w(tag, msg);
        }
    }

    // The native log levels follow android.util.Log: 4 = INFO, 5 = WARN, 6 = ERROR
    public static void logWarnNative(String tag, String msg) {
        // The flag is read on every call, so switching the native bridge on or off affects the
        // next message.
        if (CrashStateManager.nativeBridgeEnabled) {
            JNIBridge.nativeLog(5, tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (CrashStateManager.nativeBridgeEnabled) {
            JNIBridge.nativeLog(6, tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (CrashConfigManager.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void logInfoNative(String tag, String msg) {
        if (CrashStateManager.nativeBridgeEnabled) {
            JNIBridge.nativeLog(4, tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * A null throwable uses the two-argument form, so no stack trace is attached; like logInfo,
     * this logs nothing outside debug mode.
     */
    public static void logErrorThrowable(String tag, String msg, Throwable thr) {
        if (CrashConfigManager.isDebug()) {
            if (thr == null) {
                Log.e(tag, msg);
            } else {
                Log.e(tag, msg, thr);
            }
        }
    }
}
