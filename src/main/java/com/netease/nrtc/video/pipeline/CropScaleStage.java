/*
 * Crops each frame to a centred region, scales it to the target format, rotates it by the capture
 * rotation plus the rotation offset, and mirrors it when internal mirroring is on. The buffer is
 * dumped after every step. The outer stage only forwards to an inner worker. The worker caches the
 * crop, scale and offset geometry and recomputes it only when the target format, crop mode or
 * input size changes. The returned frame reports rotation 0 because the rotation is already
 * applied to the pixels.
 */
package com.netease.nrtc.video.pipeline;

import com.dralefen.StringDecoder;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.channel.FrameDumper;
import com.netease.nrtc.video.format.VideoFormat;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

public class CropScaleStage extends FrameStage {
    /**
     * Holds the cached geometry between frames, so one instance serves one frame stream at a time.
     */
    private static class CropScaleWorker extends FrameStage {
        // fields
        private VideoFormat lastFormat;
        private final FrameDumper sink;
        private int lastRotation;
        private int lastWidth;
        private int lastHeight;
        private int cropWidth;
        private int cropHeight;
        private int scaledWidth;
        private int scaledHeight;
        private int offsetX;
        private int offsetY;

        @Override
        com.netease.nrtc.sdk.video.VideoFrame filterFrame(FrameContext c, com.netease.nrtc.sdk.video.VideoFrame v) {
            int width = v.getBuffer().getWidth();
            int height = v.getBuffer().getHeight();

            // Locals start from the cached values and are replaced only when the geometry is
            // recomputed below.
            int cropWidth = this.cropWidth;
            int cropHeight = this.cropHeight;
            int scaledWidth = this.scaledWidth;
            int scaledHeight = this.scaledHeight;

            VideoFormat targetFormat = c.getTargetFormat();
            int targetRotation = c.getCropMode();
            // lastFormat starts null, so by the equals contract the first frame always takes this
            // branch.
            if (!targetFormat.equals(lastFormat) || lastRotation != targetRotation || lastWidth != width || lastHeight != height) {
                Size cropSize = VideoUtils.cropSize(width, height, targetRotation);
                cropWidth = cropSize.getWidth();
                cropHeight = cropSize.getHeight();
                // The crop, not the raw input, is scaled toward the target width and height.
                Size scaledSize = VideoUtils.scaleSizeWithAlignment(cropWidth, cropHeight, targetFormat.width, targetFormat.height);
                scaledWidth = scaledSize.getWidth();
                scaledHeight = scaledSize.getHeight();
                Trace.i(StringDecoder.decode(""),
                        String.format(StringDecoder.decode(""), width, height,
                                targetFormat.width, targetFormat.height, scaledWidth, scaledHeight));
                lastFormat = targetFormat;
                lastRotation = targetRotation;
                lastWidth = width;
                lastHeight = height;

                this.cropWidth = cropWidth;
                this.cropHeight = cropHeight;
                this.scaledWidth = scaledWidth;
                this.scaledHeight = scaledHeight;
                // Subtraction binds tighter than the shift, so this centres the crop; for example,
                // width 1280 and cropWidth 720 give (1280 - 720) >> 1 = 280.
                offsetX = width - cropWidth >> 1;
                offsetY = height - cropHeight >> 1;
            }
            // dump the input frame
            sink.dump(StringDecoder.decode(""), c, v.getBuffer(), 0);
            sink.dump(StringDecoder.decode(""), c, v.getBuffer(), v.getRotation());
            // crop and scale
            VideoFrame.Buffer cropScaledBuffer = v.getBuffer().cropAndScale(offsetX, offsetY, cropWidth, cropHeight, scaledWidth, scaledHeight);
            sink.dump(StringDecoder.decode(""), c, cropScaledBuffer, 0);
            // rotate
            int rotation = (c.getCaptureRotation() + c.getRotationOffset()) % 360;
            VideoFrame.Buffer rotatedBuffer = cropScaledBuffer.rotate(rotation);
            sink.dump(StringDecoder.decode("") + rotation, c, rotatedBuffer, 0);
            // The pixels are already rotated, so the returned frame must carry no further
            // rotation.
            rotation = 0;
            // mirror
            boolean mirror = c.isInternalMirrored();
            VideoFrame.Buffer mirrorBuffer = rotatedBuffer.mirror(false, mirror);
            sink.dump(StringDecoder.decode("") + mirror, c, mirrorBuffer, 0);
            // Only the two intermediate buffers are released here; the input frame stays with the
            // caller, which is FramePipeline.runChain in this pipeline.
            rotatedBuffer.release();
            cropScaledBuffer.release();
            return new com.netease.nrtc.sdk.video.VideoFrame(mirrorBuffer, rotation, v.getTimestampMs());
        }


        @Override
        void releaseResources() {
        }

        // constructors
        private CropScaleWorker(FrameDumper c) {
            sink = c;
        }
    }
    private final FrameStage worker;

    @Override
    com.netease.nrtc.sdk.video.VideoFrame filterFrame(FrameContext c, com.netease.nrtc.sdk.video.VideoFrame v) {
        // All the work and the cached state live in the worker.
        return worker.filterFrame(c, v);
    }

    @Override
    void releaseResources() {
    }

    // constructors
    public CropScaleStage(FrameDumper c) {
        worker = new CropScaleWorker(c);
    }
}
