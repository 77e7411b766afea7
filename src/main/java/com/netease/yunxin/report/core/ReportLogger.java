/*
 * Routes log lines to a per-SDK callback registered through a ReportComponent, falling back to
 * android.util.Log when no callback exists for that SDK type. Callbacks live in one static map
 * keyed by SDK type, so registering the same type again replaces the earlier callback.
 */
package com.netease.yunxin.report.core;

import android.text.TextUtils;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.yunxin.report.sdk.ReportComponent;

import java.util.HashMap;

public final class ReportLogger {
    private static final HashMap<String, ReportComponent.LogCallback> callbacks = new HashMap<String, ReportComponent.LogCallback>();

    public static void logInfo(final String sdkType, final String s, final String s2) {
        final ReportComponent.LogCallback callback = getCallback(sdkType);
        if (callback != null) {
            // Level 4 matches Log.INFO and level 6 matches Log.ERROR; the tag gets the same prefix
            // on both the callback and Log paths.
            callback.log(4, StringDecoder.decode("") + s, s2);
        } else {
            Log.i(StringDecoder.decode("") + s, s2);
        }
    }

    public static void logError(final String sdkType, final String s, final String s2) {
        final ReportComponent.LogCallback callback = getCallback(sdkType);
        if (callback != null) {
            callback.log(6, StringDecoder.decode("") + s, s2);
        } else {
            Log.e(StringDecoder.decode("") + s, s2);
        }
    }

    public static void registerCallback(final ReportComponent reportComponent) {
        // Registration is skipped silently when the type is empty or the component has no
        // callback.
        if (!TextUtils.isEmpty(reportComponent.getSdkType()) && reportComponent.getLogCallback() != null) {
            ReportLogger.callbacks.put(reportComponent.getSdkType(), reportComponent.getLogCallback());
        }
    }

    public static void unregisterCallback(final ReportComponent reportComponent) {
        if (TextUtils.isEmpty(reportComponent.getSdkType())) {
            return;
        }
        ReportLogger.callbacks.remove(reportComponent.getSdkType());
    }

    private static ReportComponent.LogCallback getCallback(final String s) {
        return ReportLogger.callbacks.get(s);
    }
}
