/*
 * Wraps the process-wide uncaught exception handler. The previous default handler is captured
 * once, when the handler is installed. Each crash's stack trace is then checked and conditionally
 * logged, and control passes on to that previous handler.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;

public class CrashReporter {

    public static void installUncaughtHandler(final Context context) {
        final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Any failure while building or writing the log entry is swallowed, so the
                // previous handler below still receives the crash.
                try {
                    final String crashMsg = Log.getStackTraceString(throwable);
                    // 仅当堆栈同时包含两个标记时记录日志
                    if (crashMsg.contains(StringDecoder.decode(""))
                            && crashMsg.contains(StringDecoder.decode(""))) {
                        NimLog
                                .logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode("")
                                        + context.getPackageName() + StringDecoder.decode("") + thread.getName()
                                        + StringDecoder.decode(""), throwable);
                    }
                } catch (Throwable ignored) {
                }
                // When no handler existed at install time, nothing further is called after the
                // optional log entry.
                if (old != null) {
                    old.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
