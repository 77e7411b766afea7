/*
 * Drives an Android Camera1 device and turns its preview into VideoFrame objects for a capturer
 * observer, either as NV21 byte arrays from buffered preview callbacks or as OES textures through
 * a SurfaceTextureHelper. Public calls check state and post the camera work onto the helper's
 * thread, using this object as the token, and each private method that touches the camera checks
 * that it runs there. A start opens the camera, then configures the preview, then delivers frames.
 * Stop, switch and foreground recovery all tear down through stopCameraInternal before any reopen,
 * and the capturing flag gates every post.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;

import com.dralefen.StringDecoder;
import com.netease.nrtc.monitor.ForegroundMonitor;
import com.netease.nrtc.profile.ProfileReporter;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.capture.VideoCapturerBase;
import com.netease.nrtc.video.channel.profile.VideoProfileType;
import com.netease.nrtc.video.frame.JavaNV21Buffer;
import com.netease.nrtc.video.frame.TextureFrameBuffer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Capturer built on the android.hardware.Camera (Camera1) API.
 * <p>
 * Camera work is posted to the SurfaceTextureHelper thread.
 */
public class Camera1Capturer extends VideoCapturerBase implements VideoCapturerBase.CameraControl {
    /**
     * Set by startCapture and cleared by a full stop. While it is false, postDelayed refuses to
     * queue work and both frame handlers drop incoming frames.
     */
    private final AtomicBoolean capturing = new AtomicBoolean();
    private IVideoCapturer.VideoCapturerObserver capturerObserver;

    private Camera camera;
    private CameraFocusController focusHelper;

    /**
     * Recreated after each preview start and fed once per delivered frame. Teardown stops it and
     * sets it to null.
     */
    private FrameStallMonitor frameTracker;
    /**
     * The format last applied to the camera. It is null before the first configuration and after
     * each stop, which makes the next configurePreview apply all settings.
     */
    private CaptureConfig2 currentFormat;
    private Camera.CameraInfo cameraInfo;

    /**
     * The last requested width, height and fps, not the selected ones. cycleCamera and foreground
     * recovery reuse them to reopen the camera.
     */
    private int previewWidth;
    private int previewHeight;
    private int previewFps;
    private int cameraId;

    /**
     * Holds the clamped level last applied. readCapabilities fills maxZoom and flashSupported, and
     * resetZoomState returns all three to zero or false on every stop.
     */
    private int zoom = 0;
    private int maxZoom = 0;
    private boolean flashSupported = false;

    /**
     * Set at the end of initialize and cleared at the end of stopCapture, so each new start needs
     * a fresh initialize.
     */
    private volatile boolean initialized = false;
    /**
     * Set under switchLock so that only one switch is queued at a time. It is cleared when the
     * switch finishes or when posting it fails.
     */
    private volatile boolean switching;
    /**
     * Reset on each camera open, so onFirstFrameAvailable fires once per opened device.
     */
    private boolean firstFrameReported;
    /**
     * Counts failed Camera.open attempts. startOpenCamera and foreground recovery reset it;
     * delayed retries do not.
     */
    private int retryCount;

    private final Object switchLock = new Object();
    private final Object cameraLock = new Object();
    private final Camera.ErrorCallback errorCallback;
    private VideoCapturerBase.CapturerListener eventCallback;

    /**
     * Set by onCameraError for errors that need a reopen. The foreground listener consumes it when
     * the app returns to the foreground.
     */
    private AtomicBoolean pendingError = new AtomicBoolean(false);
    /**
     * Mirrors the foreground state from ForegroundMonitor. Errors reach eventCallback only while
     * it is true.
     */
    private AtomicBoolean monitorActive = new AtomicBoolean(false);

    /**
     * Maps each byte array handed to the camera back to its ByteBuffer. HashMap compares byte[]
     * keys by identity, so only arrays allocated for the current format are found. The map is
     * cleared on every reconfiguration and every stop.
     */
    private HashMap<byte[], ByteBuffer> callbackBuffers = new HashMap<>();

    public Camera1Capturer(boolean preferFront, boolean textureMode) {
        super(preferFront, textureMode);
        // Bound once so that the same callback instance is installed on every camera that is
        // opened.
        this.errorCallback = (error, device) -> onCameraError(error, device);
    }

    /**
     * Shared initialization.
     * The surfaceTextureHelper, observer and context are stored here.
     */
    @Override
    public void initialize(
            Context applicationContext,
            SurfaceTextureHelper surfaceTextureHelper,
            IVideoCapturer.VideoCapturerObserver capturerObserver) {
        // A repeated initialize is ignored with a warning and does not replace the helper, the
        // observer or the context.
        if (initialized) {
            Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (CameraUtils.getCameraCount() == 0) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        if (applicationContext == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // Picks id 1 when the inherited mirror flag is set and the reported hardware level is at
        // least 2, otherwise id 0. switchCamera later cycles onward from this id.
        if (mirror && CaptureFormatUtils.getHardwareLevel() >= 2) {
            cameraId = 1;
        } else {
            cameraId = 0;
        }
        this.surfaceTextureHelper = surfaceTextureHelper;
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + textureMode);
        this.capturerObserver = capturerObserver;
        this.context = applicationContext;
        this.initialized = true;
    }

    /**
     * Start capture.
     * The capture thread opens the camera, configures preview and starts frame callbacks.
     *
     * @param width target capture width
     * @param height target capture height
     * @param fps target capture fps
     */
    @Override
    public void startCapture(int width, int height, int fps) {
        Trace.i(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                        + StringDecoder.decode(isValidCameraId(String.valueOf(cameraId)) ? "" : "")
                        + width + StringDecoder.decode("") + height + StringDecoder.decode("") + fps);
        if (!initialized) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // getAndSet turns a second start into a no-op. If the helper refuses the runnable, start
        // failure is reported to the observer and the listener, and the flag is rolled back.
        if (capturing.getAndSet(true)) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        } else if (!postOnCaptureThread(() -> startOpenCamera(width, height, fps))) {
            notifyCapturerStarted(false);
            if (eventListener != null) {
                eventListener.onCameraError(StringDecoder.decode(""));
            }

            capturing.set(false);
            return;
        }
        // Registered only after the open has been queued; stopCapture removes the listener again.
        ForegroundMonitor.getInstance().addListener(monitorListener);
    }

    /**
     * Stop capture.
     * A latch is used so the caller knows when capture-thread cleanup has finished.
     */
    @Override
    public void stopCapture() throws InterruptedException {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        ForegroundMonitor.getInstance().removeListener(monitorListener);
        // Lets the caller wait up to 3000 ms for stopOnLatch to finish on the capture thread. On a
        // timeout the helper's stack is logged and a camera error is reported, but the stop still
        // completes.
        final CountDownLatch latch = new CountDownLatch(1);
        // Posting succeeds only while capturing is true. A stop on a capturer that never started,
        // or that already stopped, returns here without notifying the observer or clearing
        // initialized.
        if (!postOnCaptureThread(() -> stopOnLatch(latch))) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        } else {
            // Cleared right after the teardown is queued, so later zoom, flash or format calls can
            // no longer post work behind it.
            capturing.compareAndSet(true, false);
            if (!latch.await(3000L, TimeUnit.MILLISECONDS)) {
                Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
                logSurfaceHelper();
                if (eventListener != null) {
                    eventListener.onCameraError(StringDecoder.decode(""));
                }
            }
        }
        notifyCapturerStopped();
        initialized = false;
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Switches to the next camera in cyclic order on the capture thread.
     *
     * @return reserved return value
     */
    @Override
    public int switchCamera() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // With fewer than two devices the switch error is reported and no state changes.
        if (CameraUtils.getCameraCount() < 2) {
            if (cameraObserver != null) {
                cameraObserver.onSwitchError(StringDecoder.decode(""));
            }

            return 0;
        }
        // Checking and setting under the lock keeps two concurrent callers from both queuing a
        // switch.
        synchronized (switchLock) {
            if (switching) {
                Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
                if (cameraObserver != null) {
                    cameraObserver.onSwitchError(StringDecoder.decode(""));
                }

                return 0;
            }
            switching = true;
        }
        // restartCapture never runs if posting fails, so the flag must be cleared here.
        if (!postOnCaptureThread(() -> restartCapture())) {
            switching = false;
            if (cameraObserver != null) {
                cameraObserver.onSwitchError(StringDecoder.decode(""));
            }
        }
        return 0;
    }

    @Override
    public IVideoCapturer.Type getType() {
        return IVideoCapturer.Type.CAMERA1;
    }

    @Override
    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    @Override
    public void setFocusAreas(float x, float y) {
        // This check only logs. A controller is built lazily on first use and bound to the current
        // camera. openCamera rebinds an existing controller, and stopCameraInternal releases it,
        // so the next call after a stop builds a new one.
        if (!initialized || camera == null) {
            Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (focusHelper == null) {
            focusHelper = new CameraFocusController(context);
            focusHelper.setCamera(camera);
        }
        focusHelper.focusAt(x, y, 200, false);
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        // Same flow as setFocusAreas, except that the last argument is true.
        if (!initialized || camera == null) {
            Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (focusHelper == null) {
            focusHelper = new CameraFocusController(context);
            focusHelper.setCamera(camera);
        }
        focusHelper.focusAt(x, y, 200, true);
    }

    @Override
    public void setZoom(int level) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + level);
        // Compared with the last applied, clamped level, so a repeated request is skipped without
        // posting. Clamping to the range happens later, in applyZoom.
        if (level == zoom) {
            return;
        }
        if (!postOnCaptureThread(() -> applyZoom(level))) {
            Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Override
    public int getCurrentZoom() {
        return zoom;
    }

    @Override
    public int getMaxZoom() {
        return maxZoom;
    }

    @Override
    public int setFlash(boolean enable) {
        // Returns 0 when the change was queued and 1 when posting failed, for example because
        // capture is not running. It returns 2 when readCapabilities did not find the required
        // flash mode, or when no camera has been configured since the last stop.
        if (flashSupported) {
            if (!postOnCaptureThread(() -> applyFlash(enable))) {
                Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
                return 1;
            }
            Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + enable);
            return 0;
        }
        Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
        return 2;
    }

    @Override
    public void setEventCallback(CapturerListener eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * Configure preview size, fps, and preview/callback buffers.
     */
    private void configurePreview(int width, int height, int fps) {
        checkTextureThread();
        // Runs on the capture thread, from openCamera or safeConfigure. It does nothing when
        // capture has stopped or no camera is open.
        if (!capturing.get() || camera == null) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            Camera.Parameters paramsCopy = getParametersSafe(camera);
            if (paramsCopy == null) {
                Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + width + StringDecoder.decode("") + height
                        + StringDecoder.decode("") + fps);
                // Zoom and flash capabilities are refreshed on every call, even when the format
                // turns out unchanged.
                readCapabilities(paramsCopy);
                previewWidth = width;
                previewHeight = height;
                previewFps = fps;
                List<CaptureConfig2.FpsRange> fpsRanges = CameraUtils.toIntRanges(paramsCopy.getSupportedPreviewFpsRange());
                Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + fpsRanges);
                // Each range whose max is at least fps*1000 is kept. A range whose max lies in
                // 1..30 with a non-negative min is also added, scaled by 1000. For example, with
                // fps 15 the range [15000,30000] is kept, and the range [15,30] is added as
                // [15000,30000].
                List<CaptureConfig2.FpsRange> newRanges = new ArrayList<>();
                for (int i = 0; i < fpsRanges.size(); i++) {
                    if (fpsRanges.get(i).maxFps >= fps * 1000) {
                        newRanges.add(fpsRanges.get(i));
                    }
                    if (fpsRanges.get(i).maxFps > 0 && fpsRanges.get(i).maxFps <= 30 && fpsRanges.get(i).minFps >= 0) {
                        int minFps = fpsRanges.get(i).minFps * 1000;
                        int maxFps = fpsRanges.get(i).maxFps * 1000;
                        CaptureConfig2.FpsRange fpsRange = new CaptureConfig2.FpsRange(minFps, maxFps);
                        newRanges.add(fpsRange);
                    }
                }
                // If no range qualifies, the device's full list is used unchanged.
                if (!newRanges.isEmpty()) {
                    fpsRanges = newRanges;
                }
                Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + fpsRanges);

                CaptureConfig2.FpsRange fpsRange = CaptureFormatUtils.selectFpsRange(fpsRanges, fps);
                Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + fpsRange);
                List<Camera.Size> sizes = paramsCopy.getSupportedPreviewSizes();
                Size size = CaptureFormatUtils.selectSize(CameraUtils.toSizes(sizes), width, height);
                Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + sizesToString(sizes));
                Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + width + StringDecoder.decode("") + height
                        + StringDecoder.decode("") + size + StringDecoder.decode(""));
                CaptureConfig2 newFormat = new CaptureConfig2(StringDecoder.decode(""), size.getWidth(), size.getHeight(), fpsRange);
                // Only a changed size or fps range touches the camera. Requesting the current
                // format again only refreshes capabilities and writes logs.
                if (!newFormat.equals(this.currentFormat)) {
                    applyCameraSettings(paramsCopy);
                    //noinspection deprecation
                    applyDeviceWorkarounds(paramsCopy);
                    //noinspection deprecation
                    if (newFormat.fpsRange.maxFps > 0) {
                        // A max of zero leaves the device's current preview fps range in place.
                        paramsCopy.setPreviewFpsRange(newFormat.fpsRange.minFps, newFormat.fpsRange.maxFps);
                    }
                    paramsCopy.setPreviewSize(size.getWidth(), size.getHeight());
                    // In texture mode frames arrive through the SurfaceTexture, so no preview
                    // image format is set.
                    if (!textureMode) {
                        paramsCopy.setPreviewFormat(newFormat.getImageFormat());
                    }
                    List<Camera.Size> pictureSizes = paramsCopy.getSupportedPictureSizes();
                    // The picture size is chosen against the same requested width and height as
                    // the preview.
                    Size pictureSize = CaptureFormatUtils.selectSize(CameraUtils.toSizes(pictureSizes), width, height);
                    paramsCopy.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
                    Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + sizesToString(pictureSizes));
                    Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + width + StringDecoder.decode("") + height
                            + StringDecoder.decode("") + pictureSize + StringDecoder.decode(""));
                    // Old arrays are dropped from the map first, so a late callback carrying one
                    // fails the lookup in onPreviewFrame.
                    callbackBuffers.clear();
                    // A running preview must be stopped and its delivery detached before new
                    // parameters are set. The first configuration after an open skips this because
                    // currentFormat is null.
                    if (currentFormat != null) {
                        camera.stopPreview();
                        if (textureMode) {
                            surfaceTextureHelper.stopListening();
                        } else {
                            camera.setPreviewCallbackWithBuffer(null);
                        }
                    }
                    Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + newFormat);

                    currentFormat = newFormat;
                    camera.setParameters(paramsCopy);
                    if (!textureMode) {
                        // Three buffers of getBufferSize bytes circulate. onPreviewFrame hands
                        // each one back to the camera after delivery.
                        int frameSize = newFormat.getBufferSize();
                        for (int i = 0; i < 3; ++i) {
                            ByteBuffer buffer = ByteBuffer.allocateDirect(frameSize);
                            camera.addCallbackBuffer(buffer.array());
                            callbackBuffers.put(buffer.array(), buffer);
                        }
                    }
                    // Display orientation stays at 0, and each frame carries
                    // cameraInfo.orientation as its rotation.
                    camera.setDisplayOrientation(0);
                    if (textureMode) {
                        startTextureListening();
                    } else {
                        setPreviewCallback();
                    }
                    // Preview starts only after the frame path is attached. The stall monitor is
                    // replaced so that it watches the fresh preview.
                    camera.startPreview();
                    if (frameTracker != null) {
                        frameTracker.stop();
                    }
                    frameTracker = new FrameStallMonitor(eventListener);
                    Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }
    }

    private void notifyCapturerStopped() {
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
    }

    private void restartCapture() {
        // The switch flag is cleared only after cycleCamera returns. onSwitchDone reports the
        // facing of whatever cameraInfo then holds, which is unchanged if cycleCamera skipped
        // because capture had stopped.
        cycleCamera();
        synchronized (switchLock) {
            switching = false;
        }
        if (cameraObserver != null) {
            cameraObserver.onSwitchDone(CameraUtils.isFrontFacing(cameraInfo));
        }
    }

    private void notifyCapturerStarted(boolean success) {
        if (capturerObserver != null) {
            capturerObserver.onCapturerStarted(success);
        }
    }

    private void checkTextureThread() {
        surfaceTextureHelper.checkIsOnTextureThread();
    }

    private void startOpenCamera(int width, int height, int fps) {
        // Gives each new start a fresh retry budget. Delayed retries go through openCameraDelayed,
        // so their failures keep adding to the same count.
        retryCount = 0;
        openCamera(width, height, fps);
    }

    private void openCameraDelayed(int width, int height, int fps) {
        openCamera(width, height, fps);
    }

    private void onPreviewFrame(byte[] data, Camera cameraRef) {
        checkTextureThread();
        // Frames are dropped when capture has stopped. A frame from another Camera instance
        // throws. Arrays not in the map are logged and not returned to the camera, so buffers of
        // an old size leave the rotation.
        if (!capturing.get()) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (camera != cameraRef) {
            throw new RuntimeException(StringDecoder.decode(""));
        } else if (callbackBuffers.get(data) == null) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + currentFormat);
        } else {
            if (eventListener != null && !firstFrameReported) {
                eventListener.onFirstFrameAvailable();
                firstFrameReported = true;
            }

            JavaNV21Buffer buffer = JavaNV21Buffer.wrap(data, currentFormat.width, currentFormat.height);
            // The timestamp is SystemClock.elapsedRealtime in milliseconds, and reportProfile
            // reads the same value back from the frame.
            VideoFrame videoFrame = new VideoFrame(buffer, cameraInfo.orientation, SystemClock.elapsedRealtime());
            reportProfile(videoFrame.getTimestampMs());
            frameTracker.onFrame();
            if (capturerObserver != null) {
                // The fps argument is the selected range's max divided by 1000, for example 30000
                // / 1000 = 30.
                capturerObserver.onFrameCaptured(videoFrame, currentFormat.fpsRange.maxFps / 1000, CameraUtils.isFrontFacing(cameraInfo));
            }
            // The array goes back to the camera only after the observer call returns, which keeps
            // the three-buffer rotation going.
            cameraRef.addCallbackBuffer(data);
            videoFrame.release();
        }
    }

    private void setPreviewCallback() {
        camera.setPreviewCallbackWithBuffer((data, cameraRef) -> onPreviewFrame(data, cameraRef));
    }

    private void readCapabilities(Camera.Parameters params) {
        // maxZoom changes only when zoom is supported; otherwise it keeps the zero set by
        // resetZoomState.
        if (params.isZoomSupported()) {
            maxZoom = params.getMaxZoom();
        }
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        // Flash counts as supported only when one specific mode is listed. applyFlash checks for
        // the same mode again.
        flashSupported = supportedFlashModes != null && supportedFlashModes.contains(StringDecoder.decode(""));
    }

    /**
     * Cleanup, select the next camera and reopen it.
     */
    private void cycleCamera() {
        checkTextureThread();
        // stopCameraInternal(false) keeps capturing true and keeps queued work, so the openCamera
        // call that follows passes its own capturing check.
        if (!capturing.get()) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            stopCameraInternal(false);
            synchronized (cameraLock) {
                int numCameras = Camera.getNumberOfCameras();
                if (numCameras > 0) {
                    // Cycles through the ids, wrapping around: with two cameras, id 1 becomes 0
                    // and id 0 becomes 1.
                    cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                } else {
                    Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + numCameras);
                }
            }
            // Reopens with the last requested values, not with the format that was selected.
            openCamera(previewWidth, previewHeight, previewFps);
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    private void openCamera(int width, int height, int fps) {
        checkTextureThread();
        // Refuses to open when capture has stopped or a camera is still held, so a teardown must
        // come first.
        if (!capturing.get()) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (camera != null) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            firstFrameReported = false;
            try {
                try {
                    synchronized (cameraLock) {
                        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + cameraId);
                        // onCameraOpened fires before Camera.open, so it reports the id being
                        // attempted even if the open then fails.
                        if (eventListener != null) {
                            eventListener.onCameraOpened(String.valueOf(cameraId));
                        }
                        camera = Camera.open(cameraId);
                        if (focusHelper != null) {
                            focusHelper.setCamera(camera);
                        }

                        cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(cameraId, cameraInfo);
                    }
                } catch (RuntimeException e) {
                    // Opening failed: give up once the retry budget is used, else retry later.
                    retryCount++;
                    // On the first two failures a retry is queued 500 ms later, if capture is
                    // still running. The third failure rethrows to the outer catch, which tears
                    // everything down with removeCallbacks set to true.
                    if (retryCount >= 3) {
                        throw e;
                    }
                    Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    postDelayed(500, () -> openCameraDelayed(width, height, fps));
                    return;
                }
                // The preview texture and error callback are set before configurePreview, because
                // that method starts the preview.
                camera.setPreviewTexture(surfaceTextureHelper.getSurfaceTexture());
                camera.setErrorCallback(errorCallback);
                configurePreview(width, height, fps);
                // Success is reported only when configuration returns without throwing. An
                // IOException from setPreviewTexture also ends in teardown, and the error reaches
                // eventCallback only while the app is in the foreground.
                notifyCapturerStarted(true);
                if (eventCallback != null) {
                    eventCallback.onCaptureStarted();
                }
            } catch (IOException | RuntimeException e) {
                Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                stopCameraInternal(true);
                if (eventCallback != null && monitorActive.get()) {
                    eventCallback.onError(CapturerErrorType.ERROR, StringDecoder.decode(""));
                }
            }
        }
    }

    private void startTextureListening() {
        surfaceTextureHelper.startListening((oesTextureId, transformMatrix, timestampNs) -> onTextureFrame(
                oesTextureId,
                transformMatrix,
                timestampNs));
    }

    private void onTextureFrame(int oesTextureId, float[] transformMatrix, long timestampNs) {
        checkTextureThread();
        if (!capturing.get()) {
            // The frame is handed straight back so that the helper can keep receiving frames while
            // capture is stopped.
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            surfaceTextureHelper.returnTextureFrame();
        } else {
            if (eventListener != null && !firstFrameReported) {
                eventListener.onFirstFrameAvailable();
                firstFrameReported = true;
            }
            Matrix textureMatrix = RenderCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix);
            // The runnable returns the texture frame to the helper once the buffer is released.
            TextureFrameBuffer rawBuffer = new TextureFrameBuffer(currentFormat.width, currentFormat.height,
                    VideoFrame.TextureBuffer.Type.OES,
                    oesTextureId,
                    textureMatrix,
                    surfaceTextureHelper,
                    new Runnable() {
                        @Override
                        public void run() {
                            surfaceTextureHelper.returnTextureFrame();
                        }
                    });
            // Front-facing cameras pass true as the third argument, others pass false; both use
            // rotation 0, and the frame carries cameraInfo.orientation.
            VideoFrame.TextureBuffer buffer = CameraUtils.isFrontFacing(cameraInfo)
                    ? TextureFrameBuffer.createRotated(rawBuffer, false, true, 0)
                    : TextureFrameBuffer.createRotated(rawBuffer, false, false, 0);
            VideoFrame videoFrame = new VideoFrame(buffer, cameraInfo.orientation, SystemClock.elapsedRealtime());
            reportProfile(videoFrame.getTimestampMs());
            frameTracker.onFrame();
            if (capturerObserver != null) {
                capturerObserver.onFrameCaptured(
                        videoFrame,
                        currentFormat.fpsRange.maxFps / 1000,
                        CameraUtils.isFrontFacing(cameraInfo));
            }
            // Both local references are released once the observer call has returned.
            rawBuffer.release();
            videoFrame.release();
        }
    }

    private void applyDeviceWorkarounds(Camera.Parameters params) {
        // Runs only for a matching manufacturer and model. Any exception from setting the three
        // vendor keys is printed and ignored, so configuration continues.
        if (Build.MANUFACTURER.equals(StringDecoder.decode("")) && Build.MODEL.contains(StringDecoder.decode(""))) {
            try {
                params.set(StringDecoder.decode(""), StringDecoder.decode(""));
                Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
                params.set(StringDecoder.decode(""), StringDecoder.decode(""));
                Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
                params.set(StringDecoder.decode(""), StringDecoder.decode(""));
                Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final ForegroundMonitor.Listener monitorListener = new ForegroundMonitor.Listener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            // The foreground flag is updated on every change. A pending error on a return to the
            // foreground queues a full reopen with a fresh retry budget. stopCameraInternal(false)
            // keeps capturing set, so openCamera proceeds; if capture has stopped, the post is
            // silently refused.
            monitorActive.set(foreground);
            if (!foreground) {
                return;
            }
            if (pendingError.getAndSet(false)) {
                postOnCaptureThread(() -> {
                    retryCount = 0;
                    stopCameraInternal(false);
                    openCamera(previewWidth, previewHeight, previewFps);
                });
            }
        }
    };

    private void applyCameraSettings(Camera.Parameters params) {
        // Each option is applied only when the device lists that value, so unsupported devices
        // keep their defaults. For focus, the second candidate is used only when the first is
        // missing.
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(StringDecoder.decode(""))) {
            params.setFlashMode(StringDecoder.decode(""));
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        List<String> wbModes = params.getSupportedWhiteBalance();
        if (wbModes != null && wbModes.contains(StringDecoder.decode(""))) {
            params.setWhiteBalance(StringDecoder.decode(""));
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(StringDecoder.decode(""))) {
                params.setFocusMode(StringDecoder.decode(""));
                Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            } else if (focusModes.contains(StringDecoder.decode(""))) {
                params.setFocusMode(StringDecoder.decode(""));
                Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        List<String> antibandingModes = params.getSupportedAntibanding();
        if (antibandingModes != null && antibandingModes.contains(StringDecoder.decode(""))) {
            params.setAntibanding(StringDecoder.decode(""));
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        String expectedSceneMode = StringDecoder.decode("");
        List<String> sceneModes = params.getSupportedSceneModes();
        // The scene mode is set only when it is supported and not already active.
        if (sceneModes != null && sceneModes.contains(expectedSceneMode) && !params.getSceneMode().equals(expectedSceneMode)) {
            params.setSceneMode(expectedSceneMode);
            Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + expectedSceneMode);
        }
    }

    private void stopOnLatch(CountDownLatch latch) {
        // The latch is counted down only after teardown returns. If teardown throws, stopCapture
        // waits for its 3000 ms timeout.
        stopCameraInternal(true);
        latch.countDown();
    }

    /**
     * Stop the camera.
     * Camera switching calls this first, then opens the next camera.
     */
    private void stopCameraInternal(boolean removeCallbacks) {
        // Teardown order matters. Buffers are forgotten and delivery is detached, then the preview
        // is stopped and unhooked, then state is reset, and the camera is released last.
        checkTextureThread();
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        callbackBuffers.clear();
        if (removeCallbacks) {
            // Only a full stop does this. It clears capturing and removes every runnable posted
            // with this token, including delayed open retries and queued zoom, flash or format
            // changes.
            capturing.set(false);
            surfaceTextureHelper.removeCallbacks(this);
        }
        surfaceTextureHelper.stopListening();
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (camera != null) {
            // Errors while stopping or detaching the preview are logged, and release still runs
            // afterwards.
            try {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.setPreviewTexture(null);
            } catch (Exception e) {
                Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }
        }
        currentFormat = null;
        resetZoomState();
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (focusHelper != null) {
            focusHelper.release();
            focusHelper = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (frameTracker != null) {
            frameTracker.stop();
            frameTracker = null;
        }
        if (eventListener != null) {
            eventListener.onCameraClosed();
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private boolean postOnCaptureThread(Runnable runnable) {
        return postDelayed(0, runnable);
    }

    private boolean postDelayed(int delayMs, Runnable runnable) {
        // Uses the uptime clock and this object as the token, so stopCameraInternal can remove
        // every pending post at once. It returns false when capture has stopped or the helper
        // rejects the runnable.
        return capturing.get() && surfaceTextureHelper.postAtTime(runnable, this, SystemClock.uptimeMillis() + (long) delayMs);
    }

    private void onCameraError(int error, Camera device) {
        String infoError;
        // Code 100 is only logged and reported. Code 2 always marks a reopen for the next
        // foreground change. Code 1 marks a reopen only while the app is in the background. Any
        // error reaches eventCallback only while the app is in the foreground.
        if (error == 100) {
            infoError = StringDecoder.decode("");
        } else if (error == 2) {
            pendingError.set(true);
            infoError = StringDecoder.decode("") + error;
        } else {
            if (!monitorActive.get() && (error == 1)) {
                pendingError.set(true);
            }
            infoError = StringDecoder.decode("") + error;
        }

        Trace.e(StringDecoder.decode(""), infoError);
        if (eventCallback != null && monitorActive.get()) {
            eventCallback.onError(CapturerErrorType.ERROR, infoError);
        }
    }

    private static String sizesToString(List<Camera.Size> sizes) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        int i = 0;
        // Appends each width and height pair with a separator between them, but not after the last
        // pair. An empty list yields only the opening and closing pieces.
        for (int n = sizes.size(); i < n; ++i) {
            Camera.Size size = sizes.get(i);
            builder.append(size.width);
            builder.append(StringDecoder.decode(""));
            builder.append(size.height);
            if (i != n - 1) {
                builder.append(StringDecoder.decode(""));
            }
        }
        builder.append(StringDecoder.decode(""));
        return builder.toString();
    }

    /**
     * Returns null both for a null camera and when getParameters throws, so callers check for null
     * instead of catching.
     */
    private static Camera.Parameters getParametersSafe(Camera camera) {
        try {
            if (camera != null) {
                return camera.getParameters();
            }
        } catch (Exception e) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }

        return null;
    }

    /**
     * Parses the id and asks CameraUtils whether it is a front camera. A parse or lookup failure
     * is logged and yields false, which only selects a log text in startCapture.
     */
    private static boolean isValidCameraId(String deviceId) {
        try {
            return CameraUtils.isFrontCamera(Integer.parseInt(deviceId));
        } catch (Exception e) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
    }

    private void logSurfaceHelper() {
        surfaceTextureHelper.printStackTrace();
    }

    private void resetZoomState() {
        zoom = 0;
        maxZoom = 0;
        flashSupported = false;
    }

    /**
     * Clamps the request to 0..maxZoom. For example, with maxZoom 10 a request of 15 becomes 10
     * and a request of -3 becomes 0. zoom is updated before setParameters, so it keeps the clamped
     * value even if applying it fails.
     */
    private void applyZoom(int newZoom) {
        Camera.Parameters params = getParametersSafe(camera);
        if (camera != null && params != null) {
            try {
                if (params.isZoomSupported()) {
                    zoom = newZoom;
                    if (zoom > maxZoom) {
                        zoom = maxZoom;
                    } else if (zoom < 0) {
                        zoom = 0;
                    }

                    params.setZoom(zoom);
                    try {
                        camera.setParameters(params);
                    } catch (Exception e) {
                        Trace.w(StringDecoder.decode(""), StringDecoder.decode("") + e);
                    }

                } else {
                    Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } catch (Exception e) {
                Trace.w(StringDecoder.decode(""), StringDecoder.decode("") + e);
                e.printStackTrace();
            }
        }
    }

    private void applyFlash(boolean enable) {
        Camera.Parameters params = getParametersSafe(camera);
        if (camera != null && params != null) {
            List<String> flashModes = params.getSupportedFlashModes();
            // The same mode that readCapabilities checked must still be listed. The flag then
            // picks one of two modes, and a failed setParameters is only logged.
            if (flashModes == null || !flashModes.contains(StringDecoder.decode(""))) {
                Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            params.setFlashMode(enable ? StringDecoder.decode("") : StringDecoder.decode(""));

            try {
                camera.setParameters(params);
            } catch (Exception e) {
                Trace.w(StringDecoder.decode(""), StringDecoder.decode("") + e);
            }

        }
    }

    private void safeConfigure(int width, int height, int fps) {
        try {
            // Catches exceptions so that a bad format change posted from changeCaptureFormat only
            // logs on the capture thread.
            configurePreview(width, height, fps);
        } catch (Exception e) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
    }

    private void reportProfile(long timestampMs) {
        // Counts one frame, then reports its timestamp under both the High and Base profile types.
        ProfileReporter.getInstance().reportCount(StringDecoder.decode(""), StringDecoder.decode(""), "", 0);
        //上报每帧的时间戳
        ProfileReporter.getInstance().reportValue(StringDecoder.decode(""), StringDecoder.decode(""),
                String.valueOf(VideoProfileType.High.videoType()), String.valueOf(timestampMs), 0);
        ProfileReporter.getInstance().reportValue(StringDecoder.decode(""), StringDecoder.decode(""),
                String.valueOf(VideoProfileType.Base.videoType()), String.valueOf(timestampMs), 0);
    }

    @Override
    public void changeCaptureFormat(int width, int height, int fps) {
        // Ignored when capture is not running, because the post result is discarded.
        postOnCaptureThread(() -> safeConfigure(width, height, fps));
    }

    @Override
    public Object getCurrentConfig() {
        // Returns null while no camera is configured, such as before the first open and after any
        // stop.
        return currentFormat;
    }
}
