// Stand-in for the NetEase RTC engine's frame source type (not served): a reader that yields the frames of a file.
package com.netease.nrtc.video.capture;

import com.netease.nrtc.sdk.video.VideoFrame;

public interface VideoFrameReader {
    VideoFrame getNextFrame();

    void close();
}
