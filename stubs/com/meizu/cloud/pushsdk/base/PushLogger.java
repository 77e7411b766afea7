// Stand-in for the Meizu push SDK (not served): its logger instance, written to logcat.
package com.meizu.cloud.pushsdk.base;

import android.util.Log;

public final class PushLogger {
    private static final PushLogger INSTANCE = new PushLogger();

    public static PushLogger getInstance() {
        return INSTANCE;
    }

    public void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
