// Stand-in for the NetEase RTC engine (not served): the local video channel; runs the capturer and passes its frames through the engine's frame pipeline (the encoder, sender and renderer aren't here: it counts what they would get).
package com.netease.nrtc.video.channel;

import android.content.Context;
import android.graphics.ImageFormat;

import com.netease.nrtc.engine.impl.EngineContext;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.stats.EncodeStatInfo;
import com.netease.nrtc.utility.resolution.ResolutionManager;
import com.netease.nrtc.video.format.VideoConfig;
import com.netease.nrtc.video.format.VideoFilter;
import com.netease.nrtc.video.format.VideoFormat;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.pipeline.CropScaleStage;
import com.netease.nrtc.video.pipeline.DebugDumpStage;
import com.netease.nrtc.video.pipeline.FrameContext;
import com.netease.nrtc.video.pipeline.FramePipeline;
import com.netease.nrtc.video.pipeline.GlFrameFilter;
import com.netease.nrtc.video.render.IVideoRender;

public class VideoChannel implements VideoFilterProvider, IVideoCapturer.VideoCapturerObserver {

    /** A mode code (video mode, state reason, crop ratio: 0 none, 1 16:9, 2 4:3, 3 1:1). */
    public enum Mode {
        NONE, RATIO_16_9, RATIO_4_3, RATIO_1_1;

        public static Mode find(int code) {
            Mode[] modes = values();
            return code >= 0 && code < modes.length ? modes[code] : NONE;
        }
    }

    private final Context context;
    private final FramePipeline pipeline;
    private final EncodeStatInfo encodeStats = new EncodeStatInfo();
    private volatile VideoFormat format;
    private volatile IVideoCapturer capturer;
    private SurfaceTextureHelper textureHelper;
    private volatile EglBase.Context sharedContext;
    private volatile VideoFilter videoFilter;
    private volatile IVideoRender localRender;
    private volatile boolean videoEnabled = true;
    private volatile boolean localEnabled = true;
    private volatile boolean capturing;
    private volatile boolean encodeEnabled = true;
    private volatile boolean mirror;
    private volatile boolean flipped;
    private volatile boolean videoReady;
    private volatile boolean remoteMuted;
    private volatile Mode videoMode = Mode.NONE;
    private volatile Mode cropMode = Mode.NONE;
    private volatile int bitrate;
    private volatile int quality;
    private volatile long mainUid;
    private volatile long boundUid;

    public VideoChannel(Context context, EngineContext engineContext, VideoConfig config) {
        this.context = context;
        this.format = new VideoFormat(config.width, config.height, config.fps);
        FrameDumper dumper = new FrameDumper(engineContext.getDumpDir());
        pipeline = new FramePipeline() {
            @Override
            public void applyFilter(FrameContext frameContext, VideoFrame videoFrame) {
                onFrameProcessed(videoFrame);
            }
        };
        pipeline.addProcessor(new GlFrameFilter(this, dumper));
        pipeline.addProcessor(new CropScaleStage(dumper));
        if (engineContext.getDumpDir() != null) {
            pipeline.addProcessor(new DebugDumpStage(dumper));
        }
        ResolutionManager.getInstance().acquire(context);
    }

    // the pipeline's end: the frame the encoder and the local render would take
    private void onFrameProcessed(VideoFrame frame) {
        videoReady = true;
        if (isEncoding()) {
            synchronized (encodeStats) {
                encodeStats.frames++;
                encodeStats.width = frame.getRotatedWidth();
                encodeStats.height = frame.getRotatedHeight();
            }
        }
    }

    @Override
    public EglBase.Context getEglContext() {
        return sharedContext;
    }

    @Override
    public VideoFilter getVideoFilter() {
        return videoFilter;
    }

    @Override
    public void onCapturerStarted(boolean success) {
        capturing = success;
    }

    @Override
    public void onCapturerStopped() {
        capturing = false;
    }

    @Override
    public void onFrameCaptured(VideoFrame frame, int fps, boolean frontFacing) {
        if (!videoEnabled || !localEnabled) {
            return;
        }
        VideoFilter filter = videoFilter;
        boolean texture = frame.getBuffer() instanceof VideoFrame.TextureBuffer;
        FrameContext frameContext = new FrameContext(format, cropMode.ordinal(), frame.getRotation(), 0,
                mirror, filter != null && !texture, filter != null && texture, ImageFormat.YUV_420_888);
        pipeline.process(frameContext, frame, () -> { });
        frameContext.release();
    }

    public int setCapturer(IVideoCapturer newCapturer) {
        boolean wasCapturing = capturing;
        setCaptureStarted(false);
        IVideoCapturer old = capturer;
        if (old != null) {
            old.dispose();
        }
        capturer = newCapturer;
        if (newCapturer != null) {
            if (textureHelper == null) {
                textureHelper = SurfaceTextureHelper.create("VideoCapturerThread", sharedContext);
            }
            newCapturer.initialize(context, textureHelper, this);
            if (wasCapturing) {
                setCaptureStarted(true);
            }
        }
        return 0;
    }

    public void setCaptureStarted(boolean start) {
        IVideoCapturer c = capturer;
        if (c == null || start == capturing) {
            return;
        }
        if (start) {
            VideoFormat f = format;
            c.startCapture(f.width, f.height, f.fps);
            capturing = true;
        } else {
            try {
                c.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            capturing = false;
            videoReady = false;
        }
        ResolutionManager.getInstance().setCapture(capturing, false);
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void stopPreview() {
        localRender = null;
    }

    public void release() {
        setCaptureStarted(false);
        IVideoCapturer c = capturer;
        if (c != null) {
            c.dispose();
            capturer = null;
        }
        pipeline.release();
        ResolutionManager.getInstance().release();
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    public void setLocalEnabled(boolean enabled) {
        localEnabled = enabled;
    }

    /** The next frames start again as the first ones. */
    public void reset() {
        videoReady = false;
        synchronized (encodeStats) {
            encodeStats.frames = 0;
        }
    }

    public void refreshLocal() {
        reset();
    }

    public void setEncodeEnabled(boolean enabled) {
        encodeEnabled = enabled;
    }

    public boolean isEncoding() {
        return encodeEnabled && capturing && videoEnabled;
    }

    public boolean isVideoSending() {
        return isEncoding() && videoReady;
    }

    public boolean isSending() {
        return isVideoSending();
    }

    public boolean isReceiving() {
        return !remoteMuted;
    }

    public boolean isRemoteMuted() {
        return remoteMuted;
    }

    public boolean isVideoReady() {
        return videoReady;
    }

    public String getCodecName() {
        return "H264";
    }

    public VideoFormat getLocalFormat() {
        return format;
    }

    public VideoFormat getRemoteFormat() {
        return format;
    }

    public VideoFormat getFormat(int index) {
        return format;
    }

    public EncodeStatInfo getEncodeStats(int index) {
        synchronized (encodeStats) {
            EncodeStatInfo copy = new EncodeStatInfo();
            copy.frames = encodeStats.frames;
            copy.width = encodeStats.width;
            copy.height = encodeStats.height;
            return copy;
        }
    }

    public void setFrameRate(int fps) {
        VideoFormat f = format;
        setEncodeParams(f.width, f.height, fps, bitrate, quality);
    }

    /** The target format of the pipeline; a running capturer is moved to it. */
    public void setEncodeParams(int width, int height, int fps, int bitrate, int level) {
        format = new VideoFormat(width, height, fps);
        this.bitrate = bitrate;
        ResolutionManager.getInstance().updateConfig(width, height, fps, 0);
        IVideoCapturer c = capturer;
        if (c != null && capturing) {
            c.changeCaptureFormat(width, height, fps);
        }
    }

    public boolean isMirrored() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public int getRotation() {
        return 0;
    }

    public void setVideoMode(Mode mode) {
        videoMode = mode;
    }

    public void setMainUid(long uid) {
        mainUid = uid;
    }

    public boolean bindUid(long uid) {
        boundUid = uid;
        return true;
    }

    public void setVideoQuality(int quality) {
        this.quality = quality;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setDisplayMode(int mode) {
    }

    public void setOption(boolean enabled) {
    }

    public void setParameter(int value) {
    }

    public void setSimulcast(int streamType, boolean enable, boolean highest) {
    }

    public boolean attachRender(IVideoRender render, boolean mirror, int renderType) {
        localRender = render;
        return true;
    }

    /** The remote side's video went away or came back. */
    public void onStateChange(boolean available, Mode reason) {
        remoteMuted = !available;
    }

    public void setZoom(int scaleX, int scaleY, float pos, Mode mode) {
    }

    /** The capture ratio crops the frames in the pipeline. */
    public void setScaleMode(int viewMode, int captureMode, Mode captureRatio) {
        cropMode = captureRatio;
    }

    public void setCropRegion(int x, int y, int width, int height, int priority) {
    }

    public void setSharedContext(EglBase.Context context) {
        sharedContext = context;
    }
}
