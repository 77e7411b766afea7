/*
 * Runs submitted tasks on one shared two-thread pool and returns each task's Future, or null when
 * submission itself throws.
 */
package com.efs.sdk.base.core.util.concurrent;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {

    /**
     * The queue holds up to Integer.MAX_VALUE tasks, so the discard-oldest policy only drops
     * waiting work once that many are queued.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 10,
            TimeUnit.MINUTES, new LinkedBlockingQueue(Integer.MAX_VALUE),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    public static Future<?> post(Runnable r) {
        try {
            return executor.submit(r);
        } catch (Throwable e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return null;
    }
}
