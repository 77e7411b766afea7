// Stand-in for Huawei HMS network framework (not served): thread pools with named threads.
package com.huawei.hms.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorsUtils {
    private ExecutorsUtils() {
    }

    public static ExecutorService newCachedThreadPool(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(r -> new Thread(r, name + "-" + count.incrementAndGet()));
    }
}
