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

    public static void runOnUiThreadDelay(Runnable runnable, long delayMs) {
        UI.postDelayed(runnable, delayMs);
    }

    public static Handler getUiThreadHandler() {
        return UI;
    }

    public static String getThreadInfo() {
        Thread thread = Thread.currentThread();
        return "@[name=" + thread.getName() + ", id=" + thread.getId() + "]";
    }

    /** Waits up to timeoutMs for the thread to end, ignoring interrupts (kept for the caller); true when it ended. */
    public static boolean joinUninterruptibly(Thread thread, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        boolean interrupted = false;
        long left = timeoutMs;
        while (left > 0) {
            try {
                thread.join(left);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
                left = deadline - System.currentTimeMillis();
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }
}
