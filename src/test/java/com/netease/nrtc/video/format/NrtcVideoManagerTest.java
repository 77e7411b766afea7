/*
 * Exercises VideoManager under Robolectric, each test building its own manager with a 320x240, 15
 * fps VideoConfig and an EngineContext given null. The tests cover a file capturer's frames
 * reaching the encoder, the calls refused before start(), and the receive-side state of a remote
 * stream. Every test ends with release(), and the tests that feed the manager call start() first.
 * y4m writes a one-frame Y4M file into the app cache so that FileVideoCapturer has real input to
 * read.
 */
package com.netease.nrtc.video.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nrtc.engine.impl.EngineContext;
import com.netease.nrtc.video.capture.FileVideoCapturer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NrtcVideoManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a Y4M header and then one all-zero I420 frame of width*height*3/2 bytes, so 640x360
     * gives 345600 bytes. The file is always named in.y4m in the cache dir, so each call
     * overwrites the previous one.
     */
    private String y4m(int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), "in.y4m");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("YUV4MPEG2 W" + width + " H" + height + " F15:1 C420\nFRAME\n").getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[width * height * 3 / 2]);
        }
        return file.getPath();
    }

    @Test
    public void aFileCapturersFramesReachTheEncoderUntilCaptureStops() throws Exception {
        VideoManager manager = new VideoManager(app, new EngineContext(null), new VideoConfig(320, 240, 15));
        manager.start();
        // Once the manager is started, setVideoCapturer returns 0 for an accepted capturer.
        assertEquals(0, manager.setVideoCapturer(new FileVideoCapturer(y4m(640, 360))));

        manager.startCapture();
        // the pipeline thread marks the video ready before it counts the frame for the encoder: wait for both
        long deadline = System.currentTimeMillis() + 10000;
        while (!(manager.isVideoSending() && manager.getEncodeStats(0).frames > 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(manager.isCapturing());
        assertTrue(manager.isVideoSending());
        // 640x360 fitted into 320x240 keeps its 16:9
        assertEquals(320, manager.getEncodeStats(0).width);
        assertEquals(180, manager.getEncodeStats(0).height);

        // The asserts come right after stopCapture without any wait, so both flags must already be
        // false when it returns.
        manager.stopCapture();
        assertFalse(manager.isCapturing());
        assertFalse(manager.isVideoSending());
        manager.release();
    }

    @Test
    public void beforeStartTheManagerRefusesACapturerAndGivesTheDefaultFormat() throws Exception {
        VideoManager manager = new VideoManager(app, new EngineContext(null), new VideoConfig(320, 240, 15));

        // Before start() the capturer is refused with -501, and the local format is 352x288 at 15
        // fps rather than the VideoConfig's 320x240.
        assertEquals(-501, manager.setVideoCapturer(new FileVideoCapturer(y4m(16, 16))));
        assertEquals(new VideoFormat(352, 288, 15), manager.getLocalFormat());
        assertFalse(manager.isCapturing());
        manager.start();
        manager.release();
    }

    @Test
    public void remoteDataDecodesFromAKeyFrameOfAnEnabledStream() {
        VideoManager manager = new VideoManager(app, new EngineContext(null), new VideoConfig(320, 240, 15));
        manager.start();
        // The data below arrives for uid 2, a uid other than the one set as main.
        manager.setMainUid(1);

        // A packet whose last argument is false makes uid 2 available but does not start decoding;
        // readiness comes only with the key frame sent next.
        manager.onVideoData(2, 0, new byte[10], 10, false);
        assertTrue(manager.isRemoteAvailable(2));
        assertFalse(manager.isRemoteDecoding(2));
        manager.onVideoData(2, 0, new byte[10], 10, true);
        assertTrue(manager.isVideoReady(2));

        // Disabling the stream stops decoding for that uid even after a key frame was seen.
        manager.disableVideo(2);
        assertFalse(manager.isRemoteDecoding(2));
        manager.release();
    }
}
