// Stand-in for the NetEase RTC engine (not served): the size and frame rates of one video group.
package com.netease.nrtc.utility.resolution;

import com.netease.yunxin.base.utils.Size;

class SizeTracker {
    private volatile Size size = new Size(0, 0);
    private volatile int frameRate;
    private volatile int fps;

    Size getSize() {
        return size;
    }

    void setSize(int width, int height) {
        size = new Size(width, height);
    }

    /** The lower of the asked rate and the configured one, of those that are set. */
    int getFrameRate() {
        if (frameRate <= 0) {
            return fps;
        }
        return fps <= 0 ? frameRate : Math.min(frameRate, fps);
    }

    void setFrameRate(int rate) {
        frameRate = rate;
    }

    void setFps(int rate) {
        fps = rate;
    }
}
