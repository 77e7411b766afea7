/*
 * Builds bounded thread pools whose sizes follow the CPU count, with named threads.
 */
package app.core.device.settings;

import com.dralefen.StringDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count minus one, clamped to 2..4: 8 CPUs give 4 and 2 CPUs give 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * For example, 8 CPUs allow up to 17 threads.
     */
    private static final int MAX_POOL_SIZE = ((CPU_COUNT * 2) + 1);

    static {
        newExecutor(StringDecoder.decode(""));
    }

    public static ExecutorService newExecutor(String threadPoolName) {
        // Extra threads start only once the 128-slot queue is full; then further tasks are
        // silently dropped, and idle extra threads end after 30 seconds.
        return new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,30, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(128),new NamedThreadFactory(threadPoolName), new ThreadPoolExecutor.DiscardPolicy());
    }
}
