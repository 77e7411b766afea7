// Stand-in for the NetEase RTC engine (not served): the video size and frame rate a session starts with.
package com.netease.nrtc.video.format;

public class VideoConfig {
    public final int width;
    public final int height;
    public final int fps;

    public VideoConfig(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}
