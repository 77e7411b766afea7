/*
 * Wraps a bounded ThreadPoolExecutor whose threads are named after the pool, built in the
 * constructor from a PoolConfig. execute passes tasks on and silently drops them when the pool is
 * missing or shut down. The pool itself silently discards tasks when its threads are busy and its
 * queue is full. directExecutor instead runs each task on the calling thread.
 */
package com.netease.neliveplayer.util.thread;

import com.dralefen.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *  线程池
 */
public final class NamedExecutor implements Executor {
    /**
     * Runs the task synchronously, for places that need an Executor but should stay on the
     * caller's thread.
     */
    public static final Executor directExecutor = new Executor() {
        @Override
        public void execute(Runnable r) {
            r.run();
        }
    };
    private final String name;
    private final PoolConfig config;
    private ExecutorService executor;

    public NamedExecutor(String name, PoolConfig config) {
        this.name = name;
        this.config = config;
        synchronized (this) {
            if (executor == null || executor.isShutdown()) {
                PoolConfig config1 = this.config;
                // With the defaults, 4 threads take tasks first and the queue holds 20 more.
                // DiscardPolicy drops any task arriving while 4 run and 20 wait. Because core and
                // max sizes are equal, the pool never grows past 4.
                ThreadPoolExecutor executor1 = new ThreadPoolExecutor(config1.corePoolSize,
                        config1.maxPoolSize, config1.keepAliveMillis,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(20),
                        new NamedThreadFactory(name),
                        new ThreadPoolExecutor.DiscardPolicy());
                // With allowCoreTimeout true, even core threads exit after keepAliveMillis of
                // idleness, 10 seconds by default.
                executor1.allowCoreThreadTimeOut(config1.allowCoreTimeout);
                executor = executor1;
            }
        }
    }

    @Override
    public void execute(Runnable r) {
        synchronized (this) {
            if (executor == null || executor.isShutdown()) {
                return;
            }
            executor.execute(r);
        }
    }

    /**
     * Plain mutable settings read once by the constructor; changing a field later does not affect
     * a pool already built.
     */
    public static final class PoolConfig {
        public int corePoolSize = 4;
        public int maxPoolSize = 4;
        public int keepAliveMillis = 10000;
        public boolean allowCoreTimeout = true;
    }

    /**
     * Names threads as the pool name, a separator and a counter starting at 1. Threads join the
     * security manager's thread group when one is set, otherwise the creating thread's group.
     */
    static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final ThreadGroup group;

        NamedThreadFactory(String poolName) {
            SecurityManager s = System.getSecurityManager();
            this.group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            this.namePrefix = poolName + StringDecoder.decode("");
        }

        public final Thread newThread(Runnable r) {
            // A stack size of 0 asks for the platform default. Inherited daemon status and
            // priority are reset, so each pool thread is non-daemon at normal priority.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
