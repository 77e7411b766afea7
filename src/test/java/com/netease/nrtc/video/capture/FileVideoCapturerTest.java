package com.netease.nrtc.video.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A y4m file as the video source: its frames reach the engine's observer one per frame interval, in file order. */
@RunWith(RobolectricTestRunner.class)
public class FileVideoCapturerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void framesOfTheFileReachTheObserverAtTheFrameRate() throws Exception {
        byte[] first = {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 20, 21};
        byte[] second = {9, 9, 9, 9, 9, 9, 9, 9, 30, 31, 40, 41};
        File file = folder.newFile("clip.y4m");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("YUV4MPEG2 W4 H2 F10:1 C420\n".getBytes(StandardCharsets.US_ASCII));
            out.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            out.write(first);
            out.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            out.write(second);
        }
        BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("file", null);
        FileVideoCapturer capturer = new FileVideoCapturer(file.getPath());
        capturer.initialize(RuntimeEnvironment.getApplication(), helper, new IVideoCapturer.VideoCapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
            }

            @Override
            public void onCapturerStopped() {
            }

            @Override
            public void onFrameCaptured(VideoFrame frame, int fps, boolean frontFacing) {
                assertEquals(10, fps);
                byte[] bytes = new byte[12];
                frame.getBuffer().toBytes(bytes);
                frames.add(bytes);
            }
        });

        capturer.startCapture(4, 2, 10);

        assertArrayEquals(first, frames.poll(5, TimeUnit.SECONDS));
        assertEquals(null, frames.poll(200, TimeUnit.MILLISECONDS));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertArrayEquals(second, frames.poll(5, TimeUnit.SECONDS));

        capturer.stopCapture();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertEquals(null, frames.poll(300, TimeUnit.MILLISECONDS));
        capturer.dispose();
        helper.getHandler().getLooper().quit();
    }
}
