// Stand-in for the NetEase NOS upload SDK (not served): the upload SDK's background thread.
package com.netease.yunxin.nos.http;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundHandler {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("nos-background");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
