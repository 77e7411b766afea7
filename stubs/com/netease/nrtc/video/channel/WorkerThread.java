// Stand-in for the NetEase RTC engine (not served): a named thread that runs posted tasks in order.
package com.netease.nrtc.video.channel;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {
    private volatile Handler handler;

    public WorkerThread(String name) {
        super(name);
    }

    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper());
    }

    /** False when the thread has quit and the task won't run. */
    public boolean post(Runnable task) {
        Handler h = handler;
        if (h == null) {
            h = new Handler(getLooper());
            handler = h;
        }
        return h.post(task);
    }
}
