// Stand-in for the NetEase RTC engine (not served): one stage of the frame pipeline; returns its input or a new frame.
package com.netease.nrtc.video.pipeline;

import com.netease.nrtc.sdk.video.VideoFrame;

public abstract class FrameStage {
    abstract VideoFrame filterFrame(FrameContext context, VideoFrame frame);

    abstract void releaseResources();
}
