// Stand-in for the NetEase IM SDK internals (not served): a task the event loop runs at its deadline unless cancelled.
package com.netease.nimlib.net.channel;

public abstract class TimeoutTask implements Runnable {
    private final long deadline;
    private volatile boolean cancelled;

    public TimeoutTask(long deadline) {
        this.deadline = deadline;
    }

    /** The elapsedRealtime at which the task runs. */
    public long getDeadline() {
        return deadline;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
