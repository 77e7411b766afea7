// Stand-in for the NetEase RTC engine (not served): where the filter stage finds the app's video filter and the shared EGL context.
package com.netease.nrtc.video.channel;

import com.netease.nrtc.video.format.VideoFilter;
import com.netease.nrtc.video.gl.EglBase;

public interface VideoFilterProvider {
    EglBase.Context getEglContext();

    VideoFilter getVideoFilter();
}
