// Stand-in for the NetEase IM SDK internals (not served): the RTC SDK's log, written to logcat.
package com.netease.yunxin.base.trace;

import android.util.Log;

public final class Trace {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
