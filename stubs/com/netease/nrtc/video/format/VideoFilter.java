// Stand-in for the NetEase RTC engine (not served): the app's video filter (beauty etc.) over texture or byte frames; true when it filtered.
package com.netease.nrtc.video.format;

import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

public interface VideoFilter {
    boolean filterTextureFrame(VideoFrame frame, VideoFrame[] results, VideoFilterParameter parameter);

    boolean filterByteFrame(com.netease.nrtc.sdk.common.VideoFrame frame, boolean externalMirror);
}
