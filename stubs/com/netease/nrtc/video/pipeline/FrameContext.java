// Stand-in for the NetEase RTC engine (not served): what the pipeline stages know of a captured frame (target format, turns, mirrors, filters), counted by its holders.
package com.netease.nrtc.video.pipeline;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.format.VideoFormat;

import java.util.concurrent.atomic.AtomicInteger;

public class FrameContext {
    private final AtomicInteger refCount = new AtomicInteger(1);
    private final VideoFormat targetFormat;
    private final int cropMode;
    private final int captureRotation;
    private final int displayRotation;
    private final boolean mirror;
    private final boolean bufferFilterEnabled;
    private final boolean textureFilterEnabled;
    private final int filterFormat;
    private VideoFrame mirrorFrame;
    private int filterRotation;
    private boolean dualInput;

    /**
     * @param mirror whether the preview and the pipeline mirror the frame
     * @param filterFormat the pixel format the byte filter takes
     */
    public FrameContext(VideoFormat targetFormat, int cropMode, int captureRotation, int displayRotation, boolean mirror,
                        boolean bufferFilterEnabled, boolean textureFilterEnabled, int filterFormat) {
        this.targetFormat = targetFormat;
        this.cropMode = cropMode;
        this.captureRotation = captureRotation;
        this.displayRotation = displayRotation;
        this.mirror = mirror;
        this.bufferFilterEnabled = bufferFilterEnabled;
        this.textureFilterEnabled = textureFilterEnabled;
        this.filterFormat = filterFormat;
    }

    public void retain() {
        refCount.incrementAndGet();
    }

    public void release() {
        if (refCount.decrementAndGet() == 0) {
            setMirrorFrame(null);
        }
    }

    public VideoFormat getTargetFormat() {
        return targetFormat;
    }

    public int getCropMode() {
        return cropMode;
    }

    public int getCaptureRotation() {
        return captureRotation;
    }

    /** A turn added to the capture's one (none here). */
    public int getRotationOffset() {
        return 0;
    }

    public int getFrameRotation() {
        return captureRotation;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    public boolean isInternalMirrored() {
        return mirror;
    }

    public boolean isPreviewMirrored() {
        return mirror;
    }

    public boolean isEncodeMirrored() {
        return false;
    }

    public boolean isExternalMirror() {
        return false;
    }

    public boolean isBufferFilterEnabled() {
        return bufferFilterEnabled;
    }

    public boolean isTextureFilterEnabled() {
        return textureFilterEnabled;
    }

    public int getFilterFormat() {
        return filterFormat;
    }

    public synchronized VideoFrame getMirrorFrame() {
        return mirrorFrame;
    }

    /** Holds the mirrored frame a stage made, releasing the one held before. */
    public synchronized void setMirrorFrame(VideoFrame frame) {
        if (mirrorFrame != null && mirrorFrame != frame) {
            mirrorFrame.release();
        }
        mirrorFrame = frame;
    }

    public void setFilterRotation(int rotation) {
        filterRotation = rotation;
    }

    public void setDualInput(boolean dualInput) {
        this.dualInput = dualInput;
    }
}
