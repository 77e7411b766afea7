// Stand-in for the Tencent QQ connect SDK thread helper (SDK rest not served).
package com.tencent.open.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static Executor newSerialExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    public static void execute(Runnable r) {
        POOL.execute(r);
    }
}
