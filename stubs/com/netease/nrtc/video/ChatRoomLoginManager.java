// Stand-in for the NetEase RTC engine (not served): the remote users' video streams; the decoder and renderer aren't here, so it holds each stream's state and counts what comes.
package com.netease.nrtc.video;

import android.content.Context;

import com.netease.nrtc.stats.DecodeStatInfo;
import com.netease.nrtc.video.format.RemoteStream;
import com.netease.nrtc.video.format.VideoConfig;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatRoomLoginManager {
    private final Map<Long, RemoteStream> streams = new ConcurrentHashMap<>();
    private volatile boolean enabled = true;
    private volatile int displayMode;
    private volatile EglBase.Context sharedContext;

    public ChatRoomLoginManager(Context context, VideoConfig config) {
    }

    private RemoteStream stream(long uid) {
        return streams.computeIfAbsent(uid, RemoteStream::new);
    }

    public void release() {
        streams.clear();
    }

    public void enableVideo(long uid) {
        stream(uid).enabled = true;
    }

    public void disableVideo(long uid) {
        RemoteStream s = stream(uid);
        s.enabled = false;
        s.decoding = false;
    }

    /** The renderer turns frames; there is none here. */
    public void setRotation(long uid) {
        stream(uid);
    }

    /** Detaches the stream's render. */
    public void setRenderer(long uid) {
        stream(uid).render = null;
    }

    public void requestKeyFrame(long uid) {
        stream(uid).keyFrameRequested = true;
    }

    public boolean isAvailable(long uid) {
        RemoteStream s = streams.get(uid);
        return s != null && s.available;
    }

    public boolean isDecoding(long uid) {
        RemoteStream s = streams.get(uid);
        return s != null && s.decoding;
    }

    public RemoteStream getStream(long uid) {
        return streams.get(uid);
    }

    /** A decoded frame is ready for a render. */
    public boolean isVideoReady(long uid) {
        RemoteStream s = streams.get(uid);
        return s != null && s.decoding && s.stats.frames > 0;
    }

    public DecodeStatInfo getDecodeStats(long uid) {
        RemoteStream s = streams.get(uid);
        return s == null ? null : s.stats;
    }

    public void setVideoQuality(long uid, int quality) {
        stream(uid).quality = quality;
    }

    public void setProfile(long uid, int profile) {
        stream(uid).profile = profile;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public void setResolution(long uid, int resolution) {
        stream(uid).resolution = resolution;
    }

    /** Off: no remote data is taken. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Streams decode again from their next key frame. */
    public void refreshRemote() {
        for (RemoteStream s : streams.values()) {
            s.decoding = false;
            s.keyFrameRequested = true;
        }
    }

    public void setSimulcast(long uid, int streamType) {
        stream(uid).streamType = streamType;
    }

    public boolean attachRender(long uid, IVideoRender render, boolean mirror, int renderType) {
        RemoteStream s = stream(uid);
        s.render = render;
        s.mirror = mirror;
        s.renderType = renderType;
        return true;
    }

    /** A packet of a remote stream: decoding starts at a key frame of an enabled stream. */
    public void onVideoData(long uid, int format, byte[] data, int size, boolean keyFrame) {
        if (!enabled) {
            return;
        }
        RemoteStream s = stream(uid);
        s.available = true;
        if (!s.enabled) {
            return;
        }
        if (keyFrame) {
            s.decoding = true;
            s.keyFrameRequested = false;
            s.stats.keyFrames++;
        }
        if (s.decoding) {
            s.stats.frames++;
            s.stats.bytes += size;
        }
    }

    /** Binds the remote uid to a known stream. */
    public boolean bindUid(long uid, long remoteUid) {
        RemoteStream s = streams.get(uid);
        if (s == null) {
            return false;
        }
        s.boundUid = remoteUid;
        return true;
    }

    public void setSharedContext(EglBase.Context context) {
        sharedContext = context;
    }
}
