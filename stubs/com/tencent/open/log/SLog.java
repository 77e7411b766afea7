// Stand-in for the Tencent QQ connect SDK log (SDK rest not served): android.util.Log.
package com.tencent.open.log;

import android.util.Log;

public class SLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
