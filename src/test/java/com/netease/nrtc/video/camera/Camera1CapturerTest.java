/*
 * Drives Camera1Capturer against Robolectric's ShadowCamera. Each test registers fake cameras and
 * builds a capturer bound to a SurfaceTextureHelper thread, the Observer below and a listener that
 * records switcher events. The tests check starts, frames, stops, open retries and camera
 * switches. Work on the helper's thread is awaited by posting a marker behind it, and retry delays
 * are passed by advancing the shadow clock.
 */
package com.netease.nrtc.video.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.capture.VideoCapturerBase;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Camera1 capture in texture mode: the camera opens on the helper's thread, previews, and each texture frame from the
 * camera reaches the engine's observer as a frame turned by the camera's orientation; failures reach the switcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Camera1CapturerTest {
    /**
     * Shared by the capturer each test builds; each latch counts down once, so a test can await
     * one start, one stop and one frame.
     */
    private final Observer observer = new Observer();
    /**
     * Copy-on-write because entries are added off the test thread while the test reads them.
     */
    private final List<String> switcherEvents = new CopyOnWriteArrayList<>();
    private SurfaceTextureHelper helper;

    @Before
    public void setUp() {
        // A new helper for each test, so the looper quit in tearDown never reaches the next one.
        helper = SurfaceTextureHelper.create("capture", null);
    }

    @After
    public void tearDown() {
        // Clears the fake cameras, so one test's cameras are not seen by the next.
        ShadowCamera.clearCameraInfo();
        helper.getHandler().getLooper().quit();
    }

    @Test
    public void startDeliversCameraFramesAndStopReleasesTheCamera() throws Exception {
        // Camera 0 faces back with orientation 90, which the frame later reports as its rotation.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        Camera1Capturer capturer = newCapturer();

        capturer.startCapture(640, 480, 15);

        assertTrue(observer.started.await(5, TimeUnit.SECONDS));
        assertEquals(Boolean.TRUE, observer.startResult);
        // Waits for work still queued on the capture thread, so the switcher list is complete when
        // compared.
        waitForCaptureThread();
        assertEquals(List.of("started"), switcherEvents);
        assertEquals(IVideoCapturer.Type.CAMERA1, capturer.getType());
        // The frame's size is compared with this chosen format rather than with the requested
        // 640x480.
        CaptureConfig2 format = (CaptureConfig2) capturer.getCurrentConfig();

        cameraProducesFrame(helper.getSurfaceTexture());

        assertTrue(observer.frame.await(5, TimeUnit.SECONDS));
        assertEquals(90, observer.rotation);
        assertEquals(format.width, observer.width);
        assertEquals(format.height, observer.height);
        // The camera faces back, so the frame is not marked front-facing.
        assertFalse(observer.front);

        capturer.stopCapture();
        assertTrue(observer.stopped.await(5, TimeUnit.SECONDS));
        assertEquals(null, capturer.getCurrentConfig());
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void openFailureIsReportedToTheSwitcherAndNotAsAStart() throws Exception {
        // another app holds the camera: each open fails, the retries too
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        // Three failures cover the first open and the two retries the loop below lets run.
        BusyCamera.failingOpens.set(3);
        Camera1Capturer capturer = newCapturer();
        // Taken before startCapture, so the open that start posts queues behind the blocking task.
        CountDownLatch hold = holdCaptureThread();

        capturer.startCapture(640, 480, 15);
        hold.countDown();

        waitForCaptureThread();
        // Each retry waits 500 ms of shadow clock time; advancing the clock makes it due, and the
        // next wait lets that open finish.
        for (int retry = 0; retry < 2; retry++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            waitForCaptureThread();
        }
        // Only the error reaches the switcher, as type ERROR, with no started event.
        assertEquals(List.of("error ERROR"), switcherEvents);
        // Still 1: onCapturerStarted was never called, not even with false.
        assertEquals(1, observer.started.getCount());
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void openFailingOnceIsRetriedAndTheCaptureStarts() throws Exception {
        // another app holds the camera briefly: the first open fails
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        // Only the first open fails; the retry due after 500 ms succeeds.
        BusyCamera.failingOpens.set(1);
        Camera1Capturer capturer = newCapturer();

        capturer.startCapture(640, 480, 15);
        waitForCaptureThread();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));

        assertTrue(observer.started.await(5, TimeUnit.SECONDS));
        assertEquals(Boolean.TRUE, observer.startResult);
        waitForCaptureThread();
        assertEquals(List.of("started"), switcherEvents);
    }

    @Test
    public void switchWithOneCameraReportsASwitchError() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        Camera1Capturer capturer = newCapturer();
        List<String> switches = new CopyOnWriteArrayList<>();
        // Null for the first listener: only the switch callbacks are recorded.
        capturer.setCaptureListeners(null, new VideoCapturerBase.CaptureObserver() {
            @Override
            public void onSwitchDone(boolean front) {
                switches.add("done " + front);
            }

            @Override
            public void onSwitchError(String sub) {
                switches.add("error");
            }
        });

        // With one camera there is nothing to switch to; the error is asserted right away, with no
        // wait on the capture thread.
        capturer.switchCamera();

        assertEquals(List.of("error"), switches);
    }

    @Test
    public void switchBeforeTheCaptureStartsLeavesLaterSwitchesWorking() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        Camera1Capturer capturer = newCapturer();
        List<String> switches = new CopyOnWriteArrayList<>();
        capturer.setCaptureListeners(null, new VideoCapturerBase.CaptureObserver() {
            @Override
            public void onSwitchDone(boolean front) {
                switches.add("done " + front);
            }

            @Override
            public void onSwitchError(String sub) {
                switches.add("error");
            }
        });

        // This switch comes before start and reports an error; the one after start must still
        // succeed and report front-facing true.
        capturer.switchCamera();
        capturer.startCapture(640, 480, 15);
        assertTrue(observer.started.await(5, TimeUnit.SECONDS));
        capturer.switchCamera();
        // Lets the switch posted to the capture thread finish before switches is read.
        waitForCaptureThread();

        assertEquals(List.of("error", "done true"), switches);
    }

    /**
     * Routes capturer events into switcherEvents as "started" or "error " plus the error type.
     */
    private Camera1Capturer newCapturer() {
        Camera1Capturer capturer = new Camera1Capturer(false, true);
        capturer.initialize(RuntimeEnvironment.getApplication(), helper, observer);
        capturer.setEventCallback(new VideoCapturerBase.CapturerListener() {
            @Override
            public void onCaptureStarted() {
                switcherEvents.add("started");
            }

            @Override
            public void onError(CapturerErrorType errorType, String errorMsg) {
                switcherEvents.add("error " + errorType);
            }
        });
        return capturer;
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        // Adds the camera to Robolectric's list of fake cameras under this id.
        ShadowCamera.addCameraInfo(id, info);
    }

    /** What the device's camera does when it has drawn a frame into the SurfaceTexture. */
    private static void cameraProducesFrame(SurfaceTexture texture) throws Exception {
        // The method is private and static, so it is reached by reflection and given a weak
        // reference to the texture.
        Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
        post.setAccessible(true);
        post.invoke(null, new WeakReference<>(texture));
    }

    /** Keeps the capture thread busy until released, so startCapture has returned before the camera opens. */
    private CountDownLatch holdCaptureThread() {
        CountDownLatch hold = new CountDownLatch(1);
        // Waits at most five seconds, so a missed countDown cannot block the thread forever.
        helper.getHandler().post(() -> {
            try {
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so the interrupt is not lost.
                Thread.currentThread().interrupt();
            }
        });
        return hold;
    }

    private void waitForCaptureThread() throws InterruptedException {
        CountDownLatch idle = new CountDownLatch(1);
        // A handler runs its posts in order, so this marker runs only after everything already due
        // ahead of it. Delayed posts not yet due are not awaited, which is why retries need the
        // clock advanced.
        helper.getHandler().post(idle::countDown);
        assertTrue(idle.await(5, TimeUnit.SECONDS));
    }

    /** A camera that another app holds: its next opens fail as Camera.open fails then. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Static and shared, so each test using BusyCamera sets it before the capturer opens.
         */
        static final AtomicInteger failingOpens = new AtomicInteger();

        @Implementation
        protected static Camera open(int cameraId) {
            // getAndDecrement returns the value before decrementing, so 3 fails three opens; after
            // that the counter goes negative and opens reach ShadowCamera.
            if (failingOpens.getAndDecrement() > 0) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }
    }

    private static class Observer implements IVideoCapturer.VideoCapturerObserver {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        final CountDownLatch frame = new CountDownLatch(1);
        /**
         * Boxed so null shows onCapturerStarted never ran; volatile because callbacks are written
         * off the test thread.
         */
        volatile Boolean startResult;
        volatile int rotation;
        volatile int width;
        volatile int height;
        volatile boolean front;

        @Override
        public void onCapturerStarted(boolean success) {
            startResult = success;
            started.countDown();
        }

        @Override
        public void onCapturerStopped() {
            stopped.countDown();
        }

        @Override
        public void onFrameCaptured(VideoFrame videoFrame, int fps, boolean frontFacing) {
            // Each frame overwrites these fields; the latch counts only the first, and the test
            // reads them after awaiting it.
            rotation = videoFrame.getRotation();
            width = videoFrame.getBuffer().getWidth();
            height = videoFrame.getBuffer().getHeight();
            front = frontFacing;
            frame.countDown();
        }
    }
}
