// Stand-in for the NetEase RTC engine (not served): the state of one remote user's video stream.
package com.netease.nrtc.video.format;

import com.netease.nrtc.stats.DecodeStatInfo;
import com.netease.nrtc.video.render.IVideoRender;

public class RemoteStream {
    public final long uid;
    public boolean enabled = true;
    /** Data has come. */
    public boolean available;
    /** A key frame has come since the stream was enabled; frames decode from then on. */
    public boolean decoding;
    public boolean keyFrameRequested;
    public int quality;
    public int profile;
    public int resolution;
    public int streamType;
    public long boundUid;
    public IVideoRender render;
    public boolean mirror;
    public int renderType;
    public final DecodeStatInfo stats = new DecodeStatInfo();

    public RemoteStream(long uid) {
        this.uid = uid;
    }
}
