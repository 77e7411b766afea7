/*
 * Drives FramePipeline with one processing stage at a time and catches what reaches applyFilter.
 * pipeline() builds a pipeline whose applyFilter converts each frame and puts it on the shared out
 * queue, so each test polls out with a timeout and waits for processing that may finish on another
 * thread. The tests cover CropScaleStage geometry, GlFrameFilter running the app's byte filter,
 * and a released pipeline dropping its input.
 */
package com.netease.nrtc.video.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.ImageFormat;

import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.channel.FrameDumper;
import com.netease.nrtc.video.channel.VideoFilterProvider;
import com.netease.nrtc.video.format.VideoFilter;
import com.netease.nrtc.video.format.VideoFormat;
import com.netease.nrtc.video.frame.JavaI420Buffer;
import com.netease.nrtc.video.gl.EglBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NrtcFramePipelineTest {
    /**
     * Each test expects at most one frame; add throws IllegalStateException when the queue is
     * full, so a fifth unpolled frame would fail inside applyFilter.
     */
    private final BlockingQueue<VideoFrame> out = new ArrayBlockingQueue<>(4);
    private final FrameDumper noDump = new FrameDumper(null);

    private FramePipeline pipeline() {
        return new FramePipeline() {
            @Override
            public void applyFilter(FrameContext frameContext, VideoFrame videoFrame) {
                // Converting to YUV_420_888 lets every test read width, height and bytes the same
                // way, whatever buffer type the last stage produced. Rotation and timestamp are
                // carried over unchanged, so they can be asserted on the output.
                out.add(new VideoFrame(videoFrame.getBuffer().toFormat(ImageFormat.YUV_420_888),
                        videoFrame.getRotation(), videoFrame.getTimestampMs()));
            }
        };
    }

    /**
     * Fills every plane with the same byte, so Y, U and V all equal luma. The timestamp is fixed
     * at 7, which the crop test checks survives the pipeline.
     */
    private static VideoFrame frame(int width, int height, int rotation, byte luma) {
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, luma);
        return new VideoFrame(JavaI420Buffer.wrap(data, width, height), rotation, 7);
    }

    @Test
    public void aFrameIsCroppedScaledAndTurnedUprightOnTheWay() throws Exception {
        FramePipeline pipeline = pipeline();
        pipeline.addProcessor(new CropScaleStage(noDump));
        // 1:1 crop of a 640x480 frame, fitted into 320x240, turned by 90
        FrameContext context = new FrameContext(new VideoFormat(320, 240, 15), 3, 90, 0, false, false, false,
                ImageFormat.YUV_420_888);

        pipeline.process(context, frame(640, 480, 90, (byte) 50), () -> { });

        VideoFrame result = out.poll(5, TimeUnit.SECONDS);
        // The square crop of 640x480 gives 480x480, and fitting that into 320x240 is limited by
        // height, giving 240x240. Turning a square keeps its size, and the reported rotation is 0
        // because the turn was applied to the pixels.
        assertEquals(240, result.getBuffer().getWidth());
        assertEquals(240, result.getBuffer().getHeight());
        assertEquals(0, result.getRotation());
        assertEquals(7, result.getTimestampMs());
        pipeline.release();
    }

    @Test
    public void theAppsByteFilterReplacesTheFramesPixels() throws Exception {
        VideoFilter brighten = new VideoFilter() {
            @Override
            public boolean filterTextureFrame(VideoFrame frame, VideoFrame[] results, VideoFilterParameter parameter) {
                return false;
            }

            @Override
            public boolean filterByteFrame(com.netease.nrtc.sdk.common.VideoFrame frame, boolean externalMirror) {
                // Overwrites only the Y plane, the first width*height bytes, with 200 and returns
                // true. For 16x16 that is bytes 0 to 255, so the chroma bytes 256 to 383 keep
                // their 50.
                Arrays.fill(frame.data, 0, frame.width * frame.height, (byte) 200);
                return true;
            }
        };
        VideoFilterProvider provider = new VideoFilterProvider() {
            @Override
            public EglBase.Context getEglContext() {
                return null;
            }

            @Override
            public VideoFilter getVideoFilter() {
                return brighten;
            }
        };
        FramePipeline pipeline = pipeline();
        pipeline.addProcessor(new GlFrameFilter(provider, noDump));
        FrameContext context = new FrameContext(new VideoFormat(16, 16, 15), 0, 0, 0, false, true, false,
                ImageFormat.YUV_420_888);

        pipeline.process(context, frame(16, 16, 0, (byte) 50), () -> { });

        VideoFrame result = out.poll(5, TimeUnit.SECONDS);
        byte[] bytes = new byte[16 * 16 * 3 / 2];
        result.getBuffer().toBytes(bytes);
        // The first byte is luma and should read 200; the last byte lies in the V plane and should
        // still read 50.
        assertEquals(200, bytes[0] & 0xff);
        assertEquals(50, bytes[bytes.length - 1] & 0xff);
        pipeline.release();
    }

    @Test
    public void aReleasedPipelineTakesNoMoreFrames() throws Exception {
        FramePipeline pipeline = pipeline();
        // The pipeline is released before any frame is sent, and the sleep gives the release time
        // to take effect before process is called.
        pipeline.release();
        Thread.sleep(100);
        FrameContext context = new FrameContext(new VideoFormat(16, 16, 15), 0, 0, 0, false, false, false,
                ImageFormat.YUV_420_888);

        pipeline.process(context, frame(16, 16, 0, (byte) 1), () -> { });

        // A null after 300 ms means no frame reached applyFilter.
        assertTrue(out.poll(300, TimeUnit.MILLISECONDS) == null);
    }
}
