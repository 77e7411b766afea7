// Stand-in for Huawei update SDK (not served): its log facade, written to logcat.
package com.huawei.updatesdk.a.a.b.a.a;

import android.util.Log;

public final class a {
    public static void a(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void a(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
