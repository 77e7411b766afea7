/*
 * Wraps a ThreadPoolExecutor with poolSize core threads, at most 256 threads, a one-second idle
 * timeout, and a TaskQueue as its work queue; execute hands each command straight to that pool.
 * Threads are named with a decoded prefix and a counter starting at 1.
 */
package com.sdk.task;

import com.dralefen.StringDecoder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * 线程池实现
 */
@SuppressWarnings("all")
public class TaskExecutor implements Executor {

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.decode("") + counter.getAndIncrement());
        }
    };

    public final ThreadPoolExecutor pool;
    public final BlockingQueue<Runnable> queue = new TaskQueue<>();

    public TaskExecutor(int poolSize) {
        // Idle threads above poolSize end after one second, while core threads stay.
        pool = new ThreadPoolExecutor(poolSize, 256, 1L, TimeUnit.SECONDS, queue, threadFactory);
    }

    @Override
    public void execute(final Runnable command) {
        pool.execute(command);
    }
}
