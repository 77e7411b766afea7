/*
 * Detects a stalled camera by counting frames between checks run on the creating thread's Looper
 * every 2000 ms. A frame rate is logged on every 30th check. When checks with zero frames add up
 * to 4000 ms, the listener gets onCameraFreezed once and checking stops. stop cancels the pending
 * check.
 */
package com.netease.nrtc.video.camera;

import android.os.Handler;
import android.os.Looper;

import com.dralefen.StringDecoder;
import com.netease.nrtc.video.capture.VideoCapturerBase;
import com.netease.yunxin.base.trace.Trace;

class FrameStallMonitor {
    private static final int CHECK_INTERVAL = 2000;
    private static final int STALL_TIMEOUT = 4000;

    private final VideoCapturerBase.CaptureEventListener listener;
    private Handler handler;
    private int frameCount;
    private int stallCount;
    private int tickCount;

    FrameStallMonitor(VideoCapturerBase.CaptureEventListener listener) {
        this.listener = listener;
        frameCount = 0;
        stallCount = 0;
        tickCount = 0;
        // Binds to the constructing thread's Looper, so construction needs a thread with a Looper.
        // The first check is scheduled right away.
        handler = new Handler(Looper.myLooper());
        handler.postDelayed(checkTask, CHECK_INTERVAL);
    }

    private void assertLooperThread() {
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

    /**
     * Must run on that Looper thread, because the counter is shared with checkTask without
     * locking.
     */
    void onFrame() {
        assertLooperThread();
        frameCount++;
    }

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // The post-increment logs on ticks 0, 30, 60 and so on. For example, 50 frames in one
            // 2000 ms window log as 25 fps.
            if (tickCount++ % 30 == 0) {
                int fps = Math.round(frameCount * 1000.0f / CHECK_INTERVAL);
                Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + fps + StringDecoder.decode(""));
            }
            if (frameCount == 0) {
                stallCount++;
                // Two consecutive empty windows reach 2*2000 = 4000 and trigger the report.
                if (stallCount * CHECK_INTERVAL >= STALL_TIMEOUT) {
                    if (listener != null) {
                        Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        listener.onCameraFreezed(StringDecoder.decode(""));
                        // Returning skips rescheduling, so monitoring ends after the freeze is
                        // reported. Without a listener, checks continue and stallCount keeps
                        // growing.
                        return;
                    }
                }
            } else {
                stallCount = 0;
            }
            frameCount = 0;
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public void stop() {
        handler.removeCallbacks(checkTask);
    }
}
