/*
 * Debug stage that dumps the incoming buffer both unrotated and at the frame's own rotation. It
 * then rotates the buffer by the context's frame rotation and dumps it again. When preview or
 * encode mirroring is on and the context holds a mirror frame, the same dumps and rotation are
 * applied to that frame, and the rotated copy replaces it in the context. Each dump label is
 * prefixed with the buffer format from describeBuffer.
 */
package com.netease.nrtc.video.pipeline;

import com.dralefen.StringDecoder;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.channel.FrameDumper;

public class DebugDumpStage extends FrameStage {
    // fields
    private final FrameDumper sink;

    @Override
    com.netease.nrtc.sdk.video.VideoFrame filterFrame(FrameContext context, com.netease.nrtc.sdk.video.VideoFrame videoFrame) {
        sink.dump(describeBuffer(videoFrame.getBuffer()) + StringDecoder.decode(""), context, videoFrame.getBuffer(), 0);
        sink.dump(describeBuffer(videoFrame.getBuffer()) + StringDecoder.decode(""), context, videoFrame.getBuffer(), videoFrame.getRotation());
        int degree = context.getFrameRotation();
        VideoFrame.Buffer rotatedBuffer = videoFrame.getBuffer().rotate(degree);
        sink.dump(describeBuffer(videoFrame.getBuffer()) + StringDecoder.decode("") + degree, context, rotatedBuffer, 0);
        sink.dump(describeBuffer(videoFrame.getBuffer()) + StringDecoder.decode("") + degree, context, rotatedBuffer, videoFrame.getRotation());
        // The mirror frame is handled only if either mirroring flag is on and an earlier stage has
        // stored one.
        boolean mirwithmir = context.isPreviewMirrored() || context.isEncodeMirrored();
        VideoFrame mirrorFrame = context.getMirrorFrame();
        if (mirwithmir && mirrorFrame != null) {
            sink.dump(describeBuffer(videoFrame.getBuffer()) + StringDecoder.decode(""), context, mirrorFrame.getBuffer(), 0);
            sink.dump(describeBuffer(videoFrame.getBuffer()) + StringDecoder.decode(""), context, mirrorFrame.getBuffer(), videoFrame.getRotation());
            VideoFrame.Buffer mirrorRotatedBuffer = mirrorFrame.getBuffer().rotate(degree);
            // Later stages read the rotated mirror frame from the context, keeping its original
            // rotation and timestamp.
            context.setMirrorFrame(new com.netease.nrtc.sdk.video.VideoFrame(mirrorRotatedBuffer, mirrorFrame.getRotation(), mirrorFrame.getTimestampMs()));
            sink.dump(describeBuffer(videoFrame.getBuffer()) + StringDecoder.decode("") + degree, context, mirrorRotatedBuffer, 0);
            sink.dump(describeBuffer(videoFrame.getBuffer()) + StringDecoder.decode("") + degree, context, mirrorRotatedBuffer, videoFrame.getRotation());
        }
        // The pixels are rotated, yet the input's rotation value is kept, which differs from
        // CropScaleStage, where it is reset to 0.
        return new com.netease.nrtc.sdk.video.VideoFrame(rotatedBuffer, videoFrame.getRotation(), videoFrame.getTimestampMs());
    }

    private static String describeBuffer(VideoFrame.Buffer buffer) {
        return StringDecoder.decode("") + buffer.getFormat() + StringDecoder.decode("");
    }

    @Override
    void releaseResources() {
    }

    // constructors
    public DebugDumpStage(FrameDumper c) {
        sink = c;
    }
}
