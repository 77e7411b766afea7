// Stand-in for the NetEase RTC engine (not served): told when the frame pipeline drops a frame.
package com.netease.nrtc.video.channel;

public interface FrameCallback {
    void onFrameDropped();
}
