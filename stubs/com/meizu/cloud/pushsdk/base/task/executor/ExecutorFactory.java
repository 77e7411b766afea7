// Stand-in for the Meizu push SDK (not served): the SDK's shared scheduler.
package com.meizu.cloud.pushsdk.base.task.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorFactory {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    public static ScheduledExecutorService getScheduledExecutor() {
        return SCHEDULER;
    }
}
