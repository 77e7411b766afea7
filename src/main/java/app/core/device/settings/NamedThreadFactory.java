/*
 * Makes daemon threads named by the given prefix plus a counter starting at 1, so the prefix "io"
 * yields io1, io2 and so on.
 */
package app.core.device.settings;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
