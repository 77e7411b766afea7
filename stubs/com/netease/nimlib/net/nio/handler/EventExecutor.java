// Stand-in for the NetEase IM SDK internals (not served): the link's event loop: one thread that selects on the channels' sockets, runs queued tasks and due timeouts.
package com.netease.nimlib.net.nio.handler;

import android.os.SystemClock;

import com.netease.nimlib.net.channel.NioChannel;
import com.netease.nimlib.net.channel.TimeoutTask;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class EventExecutor implements Executor {
    private final Selector selector;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PriorityQueue<TimeoutTask> timeouts = new PriorityQueue<>(8, new Comparator<TimeoutTask>() {
        @Override
        public int compare(TimeoutTask a, TimeoutTask b) {
            return Long.compare(a.getDeadline(), b.getDeadline());
        }
    });
    private final Thread thread;
    private volatile boolean running = true;

    public EventExecutor(String name) throws IOException {
        selector = Selector.open();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    public boolean inEventLoop() {
        return Thread.currentThread() == thread;
    }

    public Selector selector() {
        return selector;
    }

    public void selectNow() throws IOException {
        selector.selectNow();
    }

    @Override
    public void execute(Runnable task) {
        if (!running) {
            throw new RejectedExecutionException("event loop stopped");
        }
        tasks.add(task);
        selector.wakeup();
    }

    public void schedule(TimeoutTask task) {
        synchronized (timeouts) {
            timeouts.add(task);
        }
        selector.wakeup();
    }

    public void shutdown() {
        running = false;
        selector.wakeup();
    }

    private void loop() {
        while (running) {
            try {
                long wait = nextWait();
                if (wait < 0) {
                    selector.selectNow();
                } else {
                    selector.select(wait);
                }
                processKeys();
            } catch (Throwable t) {
                // a failing select ends nothing: the channels report their own errors
            }
            runTasks();
            runTimeouts();
        }
        try {
            selector.close();
        } catch (IOException ignored) {
        }
    }

    /** Milliseconds to the next timeout (0: none, wait for an event), -1 when tasks wait. */
    private long nextWait() {
        if (!tasks.isEmpty()) {
            return -1;
        }
        synchronized (timeouts) {
            TimeoutTask next = timeouts.peek();
            if (next == null) {
                return 0;
            }
            long left = next.getDeadline() - SystemClock.elapsedRealtime();
            return left <= 0 ? -1 : left;
        }
    }

    private void processKeys() {
        Iterator<SelectionKey> it = selector.selectedKeys().iterator();
        while (it.hasNext()) {
            SelectionKey key = it.next();
            it.remove();
            NioChannel channel = (NioChannel) key.attachment();
            if (!key.isValid()) {
                continue;
            }
            if (key.isConnectable()) {
                key.interestOps(key.interestOps() & ~SelectionKey.OP_CONNECT);
                channel.getPipeline().complete();
            }
            if (key.isValid() && key.isReadable()) {
                channel.read();
            }
        }
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    private void runTimeouts() {
        long now = SystemClock.elapsedRealtime();
        while (true) {
            TimeoutTask due;
            synchronized (timeouts) {
                TimeoutTask next = timeouts.peek();
                if (next == null || next.getDeadline() > now) {
                    return;
                }
                due = timeouts.poll();
            }
            if (!due.isCancelled()) {
                due.run();
            }
        }
    }
}
