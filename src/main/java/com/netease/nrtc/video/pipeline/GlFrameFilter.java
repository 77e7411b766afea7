/*
 * Applies the provider's video filter to each frame, through either a texture path
 * (filterDualInput) or a byte-array path (filterSingleInput), chosen from the context flags. The
 * texture path lazily creates an EGL context shared with the provider's, backed by a dummy pbuffer
 * surface, and made current on the calling thread. The byte path converts the buffer to the filter
 * format, copies it into reusable arrays, calls filterByteFrame and wraps the result. Both paths
 * record the filter rotation, the dual-input flag and the mirror frame in the context for later
 * stages. When filtering is off, the EGL context is released.
 */
package com.netease.nrtc.video.pipeline;

import com.dralefen.StringDecoder;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.channel.FrameDumper;
import com.netease.nrtc.video.channel.VideoFilterProvider;
import com.netease.nrtc.video.format.VideoFilter;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.WeekdayAdapter;
import com.netease.yunxin.base.trace.Trace;

public class GlFrameFilter extends FrameStage {
    // fields
    private boolean logged;
    private final FrameDumper outputSink;
    private final VideoFilterProvider channel;
    private EglBase eglCore;
    /**
     * This one filter frame object is reused on every byte-path call.
     */
    private VideoFrame filterFrame;
    /**
     * Grow-only scratch arrays shared by calls; mirrorData is always reallocated together with
     * frameData at the same size.
     */
    private byte[] frameData;
    private byte[] mirrorData;

    private com.netease.nrtc.sdk.video.VideoFrame filterDualInput(FrameContext context, com.netease.nrtc.sdk.video.VideoFrame videoFrame, VideoFilter converter) {
        // The EGL context is created on the first texture-path frame, on whichever thread calls
        // filterFrame.
        if (eglCore == null) {
            initEgl(channel.getEglContext());
        }
        VideoFilterParameter filterParameter = buildParameter(context);
        // Slot 0 receives the main output and slot 1 an optional separate mirror output.
        com.netease.nrtc.sdk.video.VideoFrame[] results = new com.netease.nrtc.sdk.video.VideoFrame[2];
        if (converter.filterTextureFrame(videoFrame, results, filterParameter)) {
            if (!logged) {
                logged = true;
                Trace.i(StringDecoder.decode(""),
                        StringDecoder.decode("")
                                + videoFrame.getBuffer().getFormat() + StringDecoder.decode("") + context.isExternalMirror()
                                + StringDecoder.decode(""));
            }
            // A successful call that produced no main frame passes the input through unchanged.
            if (results[0] == null) {
                return videoFrame;
            }
            context.setFilterRotation(0);
            // Dual input is reported only when the filter produced a second frame.
            context.setDualInput(results[1] != null);
            boolean mirwithmir = context.isPreviewMirrored() || context.isEncodeMirrored();
            if (mirwithmir) {
                // With a single output, the mirror frame is the same object as the main result.
                if (results[1] == null) {
                    context.setMirrorFrame(results[0]);
                } else {
                    context.setMirrorFrame(results[1]);
                    this.outputSink.dump(StringDecoder.decode(""), context, results[1].getBuffer(), results[1].getRotation());
                }
            }
            return results[0];
        }
        return videoFrame;
    }

    @Override
    com.netease.nrtc.sdk.video.VideoFrame filterFrame(FrameContext c, com.netease.nrtc.sdk.video.VideoFrame f) {
        VideoFilter videoFilter = channel.getVideoFilter();
        // Both flags on selects the texture path, and the byte path runs only when the buffer flag
        // is on alone.
        if ((c.isBufferFilterEnabled() || c.isTextureFilterEnabled()) && videoFilter != null) {
            if (c.isBufferFilterEnabled()) {
                if (!c.isTextureFilterEnabled()) {
                    f = filterSingleInput(c, f, videoFilter);
                    outputSink.dump(StringDecoder.decode(""), c, f.getBuffer(), f.getRotation());
                } else {
                    f = filterDualInput(c, f, videoFilter);
                    outputSink.dump(StringDecoder.decode(""), c, f.getBuffer(), f.getRotation());
                }
            } else if (c.isTextureFilterEnabled()) {
                f = filterDualInput(c, f, videoFilter);
                outputSink.dump(StringDecoder.decode(""), c, f.getBuffer(), f.getRotation());
            }
            return f;
        } else {
            // Filtering is off or there is no filter, so the EGL context is dropped; enabling
            // filtering again recreates it lazily.
            if (eglCore != null) {
                eglCore.release();
                eglCore = null;
            }
            return f;
        }
    }


    private com.netease.nrtc.sdk.video.VideoFrame filterSingleInput(FrameContext context, com.netease.nrtc.sdk.video.VideoFrame videoFrame, VideoFilter converter) {
        // Frames whose buffer format is 16 skip byte filtering entirely.
        if (videoFrame.getBuffer().getFormat() == 16) {
            return videoFrame;
        }
        // The arrays are sized for a square of the longer edge so that either orientation fits;
        // for example, 1280x720 is sized as 1280x1280 in its format.
        int maxEdge = Math.max(videoFrame.getRotatedWidth(), videoFrame.getRotatedHeight());
        int dataLength = VideoUtils.calcBufferSize(videoFrame.getBuffer().getFormat(), maxEdge, maxEdge);
        if (frameData == null || dataLength > frameData.length) {
            frameData = new byte[dataLength];
            mirrorData = new byte[dataLength];
        }
        // The converted buffer is released once its bytes have been copied into frameData.
        com.netease.nrtc.sdk.video.VideoFrame.Buffer buffer = videoFrame.getBuffer().toFormat(context.getFilterFormat());
        buffer.toBytes(frameData);
        filterFrame.data = frameData;
        filterFrame.dataMirror = mirrorData;
        filterFrame.dualInput = false;
        filterFrame.width = buffer.getWidth();
        filterFrame.height = buffer.getHeight();
        // dataLen is the array capacity computed above, not the size of the converted buffer.
        filterFrame.dataLen = dataLength;
        filterFrame.rotation = context.getFrameRotation();
        filterFrame.format = buffer.getFormat();
        buffer.release();
        // The filter may rewrite filterFrame's data, rotation, format, size and dualInput, so all
        // of them are read back afterward.
        boolean hasFilter = converter.filterByteFrame(filterFrame, context.isExternalMirror());
        if (!logged) {
            logged = true;
            Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + context.isExternalMirror()
                    + StringDecoder.decode("") + filterFrame.dualInput
                    + StringDecoder.decode(""));
        }
        if (hasFilter) {
            try {
                // The rotation recorded in the context is the one the filter left in filterFrame.
                context.setFilterRotation(filterFrame.rotation);
                context.setDualInput(filterFrame.dualInput);
                com.netease.nrtc.sdk.video.VideoFrame.Buffer singleBuffer = com.netease.nrtc.sdk.video.VideoFrame.asBuffer(
                        filterFrame.data, filterFrame.format, filterFrame.width, filterFrame.height);
                boolean mirwithmir2 = context.isPreviewMirrored() || context.isEncodeMirrored();
                // The mirror frame is built from dataMirror with the same format, size and
                // rotation as the main output.
                if (mirwithmir2) {
                    com.netease.nrtc.sdk.video.VideoFrame.Buffer mirBuffer = com.netease.nrtc.sdk.video.VideoFrame.asBuffer(
                            filterFrame.dataMirror, filterFrame.format, filterFrame.width, filterFrame.height);
                    com.netease.nrtc.sdk.video.VideoFrame mirFrame = new com.netease.nrtc.sdk.video.VideoFrame(
                            mirBuffer, filterFrame. rotation, videoFrame.getTimestampMs());
                    context.setMirrorFrame(mirFrame);
                    outputSink.dump(StringDecoder.decode(""), context, mirFrame.getBuffer(), mirFrame.getRotation());
                }
                return new com.netease.nrtc.sdk.video.VideoFrame(singleBuffer, filterFrame.rotation, videoFrame.getTimestampMs());
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            }
        }
        return videoFrame;
    }

    private void initEgl(EglBase.Context sharedContext) {
        eglCore = WeekdayAdapter.create(sharedContext);
        eglCore.createDummyPbufferSurface();
        eglCore.makeCurrent();
    }

    private VideoFilterParameter buildParameter(FrameContext context) {
        // A null context yields a null parameter, which is then passed as is to
        // filterTextureFrame.
        if (context == null) {
            return null;
        }
        VideoFilterParameter paramenter = new VideoFilterParameter();
        paramenter.displayRotation = context.getDisplayRotation();
        paramenter.frameRotation = context.getFrameRotation();
        paramenter.isExternalMirror = context.isExternalMirror();
        paramenter.isInternalMirrored = context.isInternalMirrored();
        return paramenter;
    }

    @Override
    void releaseResources() {
        // The same cleanup that filterFrame does when filtering turns off.
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    // constructors
    public GlFrameFilter(VideoFilterProvider c, FrameDumper v) {
        filterFrame = new VideoFrame();
        channel = c;
        outputSink = v;
    }
}
