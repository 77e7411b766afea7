// Stand-in for the NetEase yunxin base thread helpers (not served): runs work on the main thread.
package com.netease.yunxin.base.thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI.post(runnable);
        }
    }
}
