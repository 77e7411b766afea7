// Stand-in for the China Unicom/Telecom one-tap SDK (not served): runs one queued request on the SDK's executor.
package com.sdk.task;

public class TaskRunnable implements Runnable {
    private final String name;
    private final Runnable task;

    public TaskRunnable(String name, Runnable task) {
        this.name = name;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
