// Stand-in for the NetEase live player SDK (not served): the player's background thread.
package com.netease.neliveplayer.util.thread;

import android.os.Handler;

public final class WorkerThread {
    private static WorkerThread instance;

    public final Handler handler;

    private WorkerThread() {
        handler = HandlerThreadManager.getInstance().createHandler("worker");
    }

    public static synchronized WorkerThread getInstance() {
        if (instance == null) {
            instance = new WorkerThread();
        }
        return instance;
    }
}
