// Stand-in for the NetEase security base SDK (not served): its log, written to logcat.
package com.netease.nis.basesdk;

import android.util.Log;

public final class Logger {
    private static final String TAG = "NisBaseSdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
