// Stand-in for the Meizu push SDK (not served): its log facade, written to logcat.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public final class DebugLogger {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
