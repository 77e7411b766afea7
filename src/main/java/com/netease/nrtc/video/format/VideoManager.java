/*
 * Routes video calls either to one local VideoChannel or to a ChatRoomLoginManager that handles
 * remote streams by uid. The constructor builds both, but almost every operation is gated by an
 * atomic started flag that only start() sets. Before start, setters return silently and queries
 * return false, null, empty or fixed default values. A uid equal to the stored main uid, and for
 * some calls also 0, selects the local channel; any other uid goes to the remote manager.
 * release() tears both components down once and drops the references.
 */
package com.netease.nrtc.video.format;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.netease.nrtc.ChatRoomStateCache;
import com.netease.nrtc.engine.impl.EngineContext;
import com.netease.nrtc.event.VideoEvent;
import com.netease.nrtc.profile.ProfileReporter;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.stats.DecodeStatInfo;
import com.netease.nrtc.stats.EncodeStatInfo;
import com.netease.nrtc.video.ChatRoomLoginManager;
import com.netease.nrtc.video.channel.VideoChannel;
import com.netease.nrtc.video.camera.CaptureFormatUtils;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.WeekdayAdapter;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.yunxin.base.trace.Trace;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLContext;

public class VideoManager {

    /**
     * Checked by isStarted(); start() sets it, and only the first release() after that clears it.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    private VideoChannel channel;
    private ChatRoomLoginManager remoteManager;
    /**
     * Main uid used to route calls to the local channel. It stays 0 until setMainUid runs after
     * start(), so until then a uid matches it only when that uid is 0.
     */
    private long mainUid;

    public VideoManager(Context context, EngineContext engineCfg, VideoConfig videoCfg) {
        channel = new VideoChannel(context, engineCfg, videoCfg);
        remoteManager = new ChatRoomLoginManager(context, videoCfg);
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Logs a trace entry each time the flag is false, so a call made before start() is recorded as
     * well as skipped.
     */
    private boolean isStarted() {
        if (started.get()) {
            return true;
        } else {
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
    }

    public void release() {
        // compareAndSet makes the teardown run at most once per start(), even under concurrent
        // calls; when not started, nothing happens.
        if (started.compareAndSet(true, false)) {
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            channel.release();
            remoteManager.release();
            channel = null;
            remoteManager = null;
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public boolean start() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // Only flips the flag, because the channel and remote manager already exist from the
        // constructor; the result is always true.
        started.set(true);
        return true;
    }

    /**
     * @param uid 0 or the main uid selects the local channel
     */
    public void enableVideo(long uid) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid);
        if (!isStarted()) return;
        // Either 0 or the main uid picks the local channel; while mainUid is still 0, both tests
        // match the same value.
        if (uid == mainUid || uid == 0) {
            channel.setVideoEnabled(true);
        }else {
            remoteManager.enableVideo(uid);
        }
    }

    /**
     * @param uid 0 or the main uid selects the local channel
     */
    public void disableVideo(long uid) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid);
        if (!isStarted()) return;
        // Same routing as enableVideo: 0 or the main uid means local, any other uid is disabled on
        // the remote manager.
        if (uid == mainUid || uid == 0) {
            channel.setVideoEnabled(false);
        } else {
            remoteManager.disableVideo(uid);
        }
    }

    /**
     * Unlike most methods here, it forwards without the started check, so it reaches the channel
     * before start() too.
     */
    public void stopPreview() {
        channel.stopPreview();
    }

    public boolean isCapturing() {
        // The short-circuit keeps the channel untouched and yields false until start() has run;
        // the other boolean queries work the same way.
        return isStarted() && channel.isCapturing();
    }

    public void setRemoteRotation(long uid) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid);
        if (!isStarted()) return;
        remoteManager.setRotation(uid);
    }

    public void resetChannel() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!isStarted()) return;
        channel.reset();
    }

    public int getEncoderType() {
        // Read from CaptureFormatUtils, so the result does not depend on the started state or on
        // this instance.
        return CaptureFormatUtils.getType();
    }

    public boolean isEncoding() {
        return isStarted() && channel.isEncoding();
    }

    public VideoFormat getLocalFormat() {
        // Before start the result is a fixed 352x288 at 15 fps rather than the channel's value;
        // getRemoteFormat and getFormatByIndex use the same fallback.
        if (!isStarted())  return new VideoFormat(352, 288, 15);
        return channel.getLocalFormat();
    }

    public VideoFormat getRemoteFormat() {
        if (!isStarted()) return new VideoFormat(352, 288, 15);
        return channel.getRemoteFormat();
    }

    public boolean isVideoSending() {
        return isStarted() && channel.isVideoSending();
    }

    public String getVideoCodecName() {
        // An empty string stands for no codec while not started.
        return isStarted() ? channel.getCodecName() : "";
    }

    public boolean isMirrored() {
        return isStarted() && channel.isMirrored();
    }

    public int getRotation() {
        // The rotation returned while not started is 1, not 0.
        if (!isStarted()) return 1;
        return channel.getRotation();
    }

    public boolean isSending() {
        return isStarted() && channel.isSending();
    }

    public boolean isReceiving() {
        return isStarted() && channel.isReceiving();
    }

    public void requestKeyFrame(long uid) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid);
        if (!isStarted()) return;
        remoteManager.requestKeyFrame(uid);
    }

    public boolean isRemoteAvailable(long uid) {
        return isStarted() && remoteManager.isAvailable(uid);
    }

    public boolean isRemoteDecoding(long uid) {
        return isStarted() && remoteManager.isDecoding(uid);
    }

    public RemoteStream getRemoteStream(long uid) {
        if (!isStarted()) return null;
        return remoteManager.getStream(uid);
    }

    public void setRemoteRenderer(long uid) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid);
        if (!isStarted()) return;
        remoteManager.setRenderer(uid);
    }

    public void setFrameRate(int fps) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + fps);
        if (!isStarted()) return;
        channel.setFrameRate(fps);
    }

    public boolean isRemoteMuted() {
        return isStarted() && channel.isRemoteMuted();
    }

    public boolean isVideoReady(long uid) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid);
        if (!isStarted()) return false;
        // Only the exact main uid selects the local side here. Unlike enableVideo, uid 0 goes to
        // the remote manager unless the main uid is itself 0.
        if (uid == mainUid) {
            return channel.isVideoReady();
        } else {
            return remoteManager.isVideoReady(uid);
        }
    }

    public DecodeStatInfo getRemoteDecodeStats(long uid) {
        // No started check: the stats come straight from the remote manager.
        return remoteManager.getDecodeStats(uid);
    }

    public VideoFormat getFormatByIndex(int index) {
        if (!isStarted()) return new VideoFormat(352, 288, 15);
        return channel.getFormat(index);
    }

    public void setMirror(boolean mirror) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + mirror);
        if (!isStarted()) return;
        channel.setMirror(mirror);
    }

    public void setVideoMode(int mode) {
        if (!isStarted()) return;
        // The integer mode is converted through VideoChannel.Mode.find before it reaches the
        // channel.
        channel.setVideoMode(VideoChannel.Mode.find(mode));
    }

    public void startCapture() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!isStarted()) return;
        channel.setCaptureStarted(true);
    }

    public void stopCapture() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!isStarted()) return;
        channel.setCaptureStarted(false);
    }

    public void setFlipped(boolean flipped) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + flipped);
        if (!isStarted()) return;
        channel.setFlipped(flipped);
    }

    public void setMainUid(long uid) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid);
        if (!isStarted()) return;
        // Ignored before start, so the main uid must be set after start() for later routing to use
        // it; the channel gets the same uid.
        mainUid = uid;
        channel.setMainUid(uid);
    }

    /**
     * @param uid the main uid selects the local channel, any other a remote one
     */
    public void setVideoQuality(long uid, int quality) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid + StringDecoder.decode("") + quality);
        if (!isStarted()) return;
        // Routing matches isVideoReady: only the exact main uid adjusts the local channel, and uid
        // 0 is treated as remote unless it is the main uid.
        if (uid == mainUid) {
            channel.setVideoQuality(quality);
        } else {
            remoteManager.setVideoQuality(uid, quality);
        }
    }

    public void setEncodeEnabled(boolean enabled) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + enabled);
        if (!isStarted()) return;
        channel.setEncodeEnabled(enabled);
    }

    public EncodeStatInfo getEncodeStats(int index) {
        // No started check, unlike the other channel calls.
        return channel.getEncodeStats(index);
    }

    public void setRemoteProfile(long uid, int profile) {
        // Forwarded without the started check.
        remoteManager.setProfile(uid, profile);
    }

    public void setBitrate(int bitrate) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + bitrate);
        if (!isStarted()) return;
        channel.setBitrate(bitrate);
    }

    public void setDisplayMode(int viewMode) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + viewMode);
        if (!isStarted()) return;
        // The same view mode goes to both the local channel and the remote manager.
        channel.setDisplayMode(viewMode);
        remoteManager.setDisplayMode(viewMode);
    }

    public void setRemoteResolution(long uid, int resolution) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid + StringDecoder.decode("") + resolution);
        if (!isStarted()) return;
        remoteManager.setResolution(uid, resolution);
    }

    public void setChannelOption(boolean enabled) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + enabled);
        if (!isStarted()) return;
        channel.setOption(enabled);
    }

    public void setRemoteEnabled(boolean enabled) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + enabled);
        if (!isStarted()) return;
        remoteManager.setEnabled(enabled);
    }

    /**
     * @param local true refreshes the local channel, false the remote streams
     */
    public void refresh(boolean local) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + local);
        if (!isStarted()) return;
        // true refreshes the local channel, false all remote streams through the remote manager.
        if (local) {
            channel.refreshLocal();
        } else {
            remoteManager.refreshRemote();
        }
    }

    public void setChannelParameter(int value) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + value);
        if (!isStarted()) return;
        channel.setParameter(value);
    }

    public void setRemoteSimulcast(long uid, int streamType, boolean enable, boolean isHighest) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid + StringDecoder.decode("") + streamType
                + StringDecoder.decode("") + enable + StringDecoder.decode("") + isHighest);
        if (!isStarted()) return;
        // The local path passes enable and isHighest. The remote path passes only uid and
        // streamType, so those two flags have no effect for remote uids.
        if (uid == mainUid) {
            channel.setSimulcast(streamType, enable, isHighest);
        } else {
            remoteManager.setSimulcast(uid, streamType);
        }
    }

    public boolean attachLocalRender(IVideoRender render, int renderType, boolean mirror) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // The channel takes mirror before renderType, the reverse of this method's parameter
        // order.
        return isStarted() && channel.attachRender(render, mirror, renderType);
    }

    public boolean attachRemoteRender(IVideoRender render, long uid, int renderType, boolean mirror) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        return isStarted() && remoteManager.attachRender(uid, render, mirror, renderType);
    }

    public void postStateChange(boolean available, int reason) {
        // The event goes to ChatRoomStateCache first, then the channel is told, with reason mapped
        // through Mode.find; neither step checks the started flag.
        ChatRoomStateCache.post(new VideoEvent.StateChanged(available, reason));
        channel.onStateChange(available, VideoChannel.Mode.find(reason));
    }

    public void setLocalEnabled(boolean enabled) {
        // Forwarded without the started check.
        channel.setLocalEnabled(enabled);
    }

    public void setEncodeParams(int width, int height, int fps, int bitrate, int level) {
        // Unlike the silent guards elsewhere, this one logs at error level when called before
        // start.
        if (!isStarted()) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + width + StringDecoder.decode("") + height
                + StringDecoder.decode("") + fps + StringDecoder.decode("") + bitrate
                + StringDecoder.decode("") + level);
        channel.setEncodeParams(width, height, fps, bitrate, level);
    }

    public void setZoom(int scaleX, int scaleY, float posx, int posy) {
        if (!isStarted()) return;
        // posy is converted through Mode.find before reaching the channel, while posx passes
        // through as a float.
        channel.setZoom(scaleX, scaleY, posx, VideoChannel.Mode.find(posy));
    }

    public void setScaleMode(int viewMode, int captureMode, int captureRatio) {
        if (!isStarted()) return;
        // captureRatio is mapped through Mode.find; viewMode and captureMode pass as plain ints.
        channel.setScaleMode(viewMode, captureMode, VideoChannel.Mode.find(captureRatio));
    }

    public void setCropRegion(int x, int y, int width, int height, int priority) {
        // Logs an error and skips the crop when not started, like setEncodeParams.
        if (!isStarted()) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + x + StringDecoder.decode("") + y
                + StringDecoder.decode("") + width + StringDecoder.decode("") + height
                + StringDecoder.decode("") + priority);
        channel.setCropRegion(x, y, width, height, priority);
    }

    public int setVideoCapturer(IVideoCapturer capturer) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // -501 reports the not-started case; otherwise the channel's own result is returned.
        if (!isStarted()) return -501;
        return channel.setCapturer(capturer);
    }

    public void onVideoData(long uid, int format, byte[] data, int size, boolean keyFrame) {
        if (!isStarted()) return;
        // Each incoming frame is reported to ProfileReporter with its uid and format before it is
        // handed to the remote manager.
        ProfileReporter.getInstance()
                .report(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(uid),
                        String.valueOf(format), 100);
        remoteManager.onVideoData(uid, format, data, size, keyFrame);
    }

    /**
     * @param uid 0 : local channel
     * @param remoteUid uid to bind
     */
    public boolean bindUid(long uid, long remoteUid) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + uid);
        if (!isStarted()) return false;
        // uid 0 binds remoteUid to the local channel regardless of the main uid; any other uid
        // binds through the remote manager.
        if (uid == 0) return channel.bindUid(remoteUid);
        return remoteManager.bindUid(uid, remoteUid);
    }

    public boolean setSharedContext(EGLContext sharedContext) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!isStarted()) return false;
        // A null argument stays null and is passed on as is; a non-null one is wrapped by
        // WeekdayAdapter. The same wrapped context then goes to both the local channel and the
        // remote manager.
        EglBase.Context context = null;
        if (sharedContext != null) {
            context = WeekdayAdapter.wrap(sharedContext);
        }
        channel.setSharedContext(context);
        remoteManager.setSharedContext(context);
        return true;
    }

    public boolean setSharedContext(android.opengl.EGLContext sharedContext) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!isStarted()) return false;
        // Same steps as the javax EGLContext overload, but it wraps android.opengl.EGLContext.
        EglBase.Context context = null;
        if (sharedContext != null) {
            context = WeekdayAdapter.wrap(sharedContext);
        }
        channel.setSharedContext(context);
        remoteManager.setSharedContext(context);
        return true;
    }
}
