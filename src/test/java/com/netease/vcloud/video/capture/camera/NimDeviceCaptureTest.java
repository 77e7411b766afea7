/*
 * Tests CameraCapturer against cameras faked through Robolectric's ShadowCamera, and then
 * AudioCaptureDevice. Every camera and observer callback appends a short tag to events in the
 * order it arrives. The latch reported opens only after both the start result and the error have
 * come in, and the asserts then check the tags. A second test runs switchCamera with a single
 * camera, and a third writes tagged 10 ms PCM blocks into the audio device and checks they come
 * out in order.
 */
package com.netease.vcloud.video.capture.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.netease.nrtc.voice.device.AudioDevice;
import com.netease.nrtc.voice.device.capture.AudioCaptureDevice;
import com.netease.vcloud.video.capture.CameraVideoCapturer;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.capture.CapturerObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimDeviceCaptureTest {

    /**
     * Callbacks add from the camera thread while the test thread reads, so the list must be safe
     * for concurrent use.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    // The failed start is reported in two calls on the camera thread: "started false", then the error.
    private final CountDownLatch reported = new CountDownLatch(2);

    private final CameraVideoCapturer.CameraEventsHandler eventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String errorDescription) {
            events.add("error");
            reported.countDown();
        }

        @Override
        public void onCameraOpening(int cameraId) {
            events.add("opening " + cameraId);
        }

        @Override
        public void onFirstFrameAvailable() {
            events.add("first frame");
        }

        @Override
        public void onCameraClosed() {
            events.add("closed");
        }
    };

    private final CapturerObserver observer = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            events.add("started " + success);
            reported.countDown();
        }

        @Override
        public void onCapturerStopped() {
            events.add("stopped");
        }

        // Frame callbacks are left empty because the start is expected to fail before any frame
        // arrives.
        @Override
        public void onByteBufferFrameCaptured(int textureId, byte[] data, CaptureConfig config, int cameraOrientation,
                int displayOrientation, boolean frontFacing, long timestampMs) {
        }

        @Override
        public void onTextureFrameCaptured(int textureId, SurfaceTexture texture, int width, int height,
                int cameraOrientation, int displayOrientation, int facing, long timestampMs) {
        }
    };

    /**
     * Registers a fake camera with the given facing and a sensor orientation of 90 under the given
     * id.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void startOpensTheCameraOnItsThreadAndAFailedSetupClosesItAndReportsNotStarted() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // With the first argument true and a front camera at id 1, the first event below is
        // "opening 1".
        CameraCapturer capturer = new CameraCapturer(true, eventsHandler, false);
        capturer.initialize(RuntimeEnvironment.getApplication(), observer, null);

        capturer.startCapture(640, 480, 15);

        // The window service's name is a hidden string (""), so the display rotation can't be read while the
        // preview is set up: the capturer releases the camera and reports the failed start.
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        // Only the first event's position is fixed; the close, the start result and the error are
        // checked by presence, not by order.
        assertEquals("opening 1", events.get(0));
        assertTrue(events.contains("closed"));
        assertTrue(events.contains("started false"));
        assertTrue(events.contains("error"));
        capturer.dispose();
    }

    @Test
    public void switchWithASingleCameraFailsAtOnce() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // The capturer is never initialized, and the switch handler runs before switchCamera
        // returns, since the list is read right away without waiting.
        CameraCapturer capturer = new CameraCapturer(false, eventsHandler, false);
        final List<String> switches = new CopyOnWriteArrayList<>();
        capturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                switches.add("done");
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {
                switches.add("error");
            }
        });
        assertEquals(1, switches.size());
        assertEquals("error", switches.get(0));
    }

    @Test
    public void audioDeviceHandsOnWrittenSamplesInTenMillisecondFramesInOrder() throws Exception {
        final List<byte[]> frames = new CopyOnWriteArrayList<>();
        final CountDownLatch delivered = new CountDownLatch(2);
        AudioCaptureDevice device = new AudioCaptureDevice(new AudioDevice.AudioDataCallback() {
            @Override
            public void onData(byte[] data, int length, int sampleRate, int channels, int delayMs) {
                // Only 16 kHz mono callbacks are kept, so the two counts of the latch come from
                // the blocks written below.
                if (sampleRate == 16000 && channels == 1) {
                    frames.add(Arrays.copyOf(data, length));
                    delivered.countDown();
                }
            }
        }, null);
        // The 2 matches the two bytes per sample that make 160 samples take 320 bytes.
        assertTrue(device.start(16000, 1, 2));
        // 10 ms of 16 kHz mono is 160 samples (320 bytes); frames flow once more than 60 ms are buffered.
        for (int i = 1; i <= 7; i++) {
            byte[] samples = new byte[320];
            Arrays.fill(samples, (byte) i);
            assertEquals(0, device.write(samples, 160, 16000, 1, 2, false));
        }
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        device.stop();

        byte[] first = new byte[320];
        Arrays.fill(first, (byte) 1);
        byte[] second = new byte[320];
        Arrays.fill(second, (byte) 2);
        assertTrue(Arrays.equals(first, frames.get(0)));
        assertTrue(Arrays.equals(second, frames.get(1)));
    }
}
