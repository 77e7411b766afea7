/*
 * Captures frames from an Android camera through the legacy Camera API, on a dedicated handler
 * thread, and hands them to a CapturerObserver. It delivers frames either as preview byte buffers
 * or through a SurfaceTexture, chosen by textureMode. Calls must come in order: initialize creates
 * the texture and the camera thread, startCapture posts the open-and-configure work, and
 * stopCapture posts the release work and waits for it. Most camera state (camera, captureConfig,
 * callbackBuffers) is touched only on the camera thread, which checkCameraThread enforces. The
 * capturing flag gates every post, so nothing can be queued once capture has stopped. Zoom,
 * exposure, flash and focus calls act on the open camera and do nothing, or return a default, when
 * none is open.
 */
package com.netease.vcloud.video.capture.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CameraVideoCapturer;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.capture.CapturerObserver;
import com.netease.vcloud.video.capture.SessionIdStore;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the texture frame listener, the byte-buffer preview callback and the public capturer
 * interface at once, so the camera and the texture call back into this same object.
 */
public class CameraCapturer implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback, CameraVideoCapturer {

    /**
     * Set once by initialize; together with observer it is what isInitialized checks, and
     * getDisplayRotation reads system services through it.
     */
    private Context context;
    /* package */ CapturerObserver observer = null;
    private SurfaceView surfaceView;
    /* package */ final AtomicBoolean capturing = new AtomicBoolean();
    /* package */ boolean firstFrameReported;
    private final boolean textureMode;

    /* package */ int restartAttempts;
    /* package */ Camera.CameraInfo cameraInfo;
    /* package */ CaptureConfig captureConfig;
    /* package */ int displayOrientation;
    /**
     * The last requested width, height and rate are kept so that switchCameraInternal can reopen
     * the next camera with the same request.
     */
    private int captureWidth;
    private int captureHeight;
    private int captureFps;

    private int callbackBufferNum = 3;
    /**
     * Keys are the exact byte arrays handed to the camera; Java arrays hash and compare by
     * identity, so onPreviewFrame matches only buffers this class registered.
     */
    private final Map<byte[], ByteBuffer> callbackBuffers = new HashMap<>();

    /**
     * Held while cameraId is advanced or a camera is opened, so the id and the opened camera stay
     * consistent with each other.
     */
    private final Object cameraLock = new Object();
    private int cameraId;
    private Camera camera;

    /**
     * Volatile because callers on other threads read it to post work and to check the camera
     * thread.
     */
    private volatile Handler cameraHandler;

    /* package */ final CameraEventsHandler eventsHandler;
    /* package */ final Object switchLock = new Object();
    /* package */ volatile boolean switching;

    private CameraFocusController focusAreaHelper;
    private SurfaceTexture cameraTexture;
    /* package */ int textureId = 10;
    private boolean enabled = false;

    private boolean supportedSizeRatio = false;
    private int currentZoom = 0;
    private int maxZoom = 0;

    private Camera.AutoFocusCallback autoFocusCallback;

    /**
     * Registered on each newly opened camera in startCaptureInternal.
     */
    private final Camera.ErrorCallback errorCallback = new CameraErrorCallback(this);

    private void onCameraStopping() {
    }
    private void onCameraStarted() {
    }

    /**
     * Fails at once when the device reports no cameras. Otherwise it maps front_facing to camera
     * index 1 and back-facing to index 0, and the mode cannot change later.
     */
    public CameraCapturer(boolean front_facing, CameraEventsHandler eventsHandler, boolean textureMode) {
        if (CameraUtils.getCameraCount() == 0) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        this.cameraId = front_facing ? 1 :0;
        this.eventsHandler = eventsHandler;
        this.textureMode = textureMode;
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode("") + textureMode);
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        // Goes through post, so it is dropped while capture is not running.
        post(new ChangeCaptureFormatTask(this, width, height, framerate));
    }

    @Override
    public void dispose() {
        // Quitting the looper makes later posts to the handler fail. Releasing the texture leaves
        // cameraTexture null, so a later startCapture reports failure.
        this.autoFocusCallback = null;
        this.cameraHandler.getLooper().quit();
        this.releaseCameraTexture();
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public SurfaceTexture getCameraTexture() {
        return this.cameraTexture;
    }

    @Override
    public int getCurrentZoom() {
        return this.currentZoom;
    }

    /**
     * Like the other exposure getters, returns 0 when no camera is open or the parameter read
     * throws.
     */
    @Override
    public int getExposureCompensation() {
        int value = 0;
        try {
            if (this.camera != null) {                
                value = this.camera.getParameters().getExposureCompensation();
            }
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getMaxExposureCompensation() {
        int value = 0;
        try {
            if (this.camera != null) {                
                value = this.camera.getParameters().getMaxExposureCompensation();
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Refreshes maxZoom from the camera whenever zoom is supported. Otherwise it returns the last
     * cached value, which starts at 0.
     */
    @Override
    public int getMaxZoom() {
        try {
            if (this.camera != null) {
                Camera.Parameters parameters = this.camera.getParameters();
                if (parameters.isZoomSupported() && parameters.isSmoothZoomSupported()) {
                    this.maxZoom = parameters.getMaxZoom();
                } else if (parameters.isZoomSupported()) {
                    this.maxZoom = parameters.getMaxZoom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.maxZoom;
    }

    @Override
    public int getMinExposureCompensation() {
        int value = 0;
        try {
            if (this.camera != null) {                
                value = this.camera.getParameters().getMinExposureCompensation();
            }
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public void initialize(Context applicationContext, CapturerObserver capturerObserver, SurfaceView surfaceView) {
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (applicationContext == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (capturerObserver == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (this.isInitialized()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        this.context = applicationContext;
        this.observer = capturerObserver;
        // The texture exists from here on, even in byte-buffer mode, because startCaptureInternal
        // falls back to it as the preview target when surfaceView is null.
        this.cameraTexture = new SurfaceTexture(this.getTextureId());
        if (this.textureMode) {
            this.cameraTexture.setOnFrameAvailableListener(this);
        }
        this.surfaceView = surfaceView;
        // The looper thread created here is the camera thread: checkCameraThread compares against
        // it, and dispose quits it.
        HandlerThread cameraThread = new HandlerThread(StringDecoder.decode(""));
        cameraThread.start();
        this.cameraHandler = new Handler(cameraThread.getLooper());
        this.autoFocusCallback = new FocusFailureListener(this);
    }

    @Override
    public void onConfigurationChanged() {
        try {
            int rotation = this.getDisplayRotation();
            this.displayOrientation = this.computeDisplayOrientation(rotation, this.cameraInfo);
            AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode("") + this.cameraInfo.orientation + StringDecoder.decode("") + rotation + StringDecoder.decode("") + this.displayOrientation);
        } catch (Exception e) {
            AbstractLog.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (this.cameraHandler == null || this.cameraHandler.getLooper() == null || !this.cameraHandler.getLooper().getThread().isAlive()) {
            AbstractLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        this.cameraHandler.post(new FrameDeliveryTask(this, surfaceTexture));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera callbackCamera) {
        this.checkCameraThread();
        if (!this.capturing.get()) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        ByteBuffer byteBuffer = this.callbackBuffers.get(data);
        if (byteBuffer == null) {
            AbstractLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        if (this.camera != callbackCamera) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        // firstFrameReported is reset by each startCaptureInternal, so a restart or a camera
        // switch reports its first frame again.
        if (this.eventsHandler != null && !this.firstFrameReported) {
            this.eventsHandler.onFirstFrameAvailable();
            this.firstFrameReported = true;
        }
        this.observer.onByteBufferFrameCaptured(this.textureId, data, this.captureConfig, this.cameraInfo.orientation, this.displayOrientation, CameraUtils.isFrontFacing(this.cameraInfo), SystemClock.elapsedRealtime());
        callbackCamera.addCallbackBuffer(data);
    }

    @Override
    public void setAutoFocus(boolean enable) {
    }

    @Override
    public void setCallbackBufferNum(int num) {
        // Takes effect only at the next buffer allocation in changeCaptureFormatInternal.
        this.callbackBufferNum = num;
    }

    @Override
    public void setExposureCompensation(int value) {
        if (this.camera != null) {
            try {                
                Camera.Parameters parameters = this.camera.getParameters();
                parameters.setExposureCompensation(value);
                this.camera.setParameters(parameters);
            } catch (Exception e) {
                AbstractLog.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }
        }
    }

    @Override
    public int setFlash(boolean enable) {
        int code = 0;
        try {
            if (this.camera != null) {
                Camera.Parameters parameters = this.camera.getParameters();
                List<String> modes = parameters.getSupportedFlashModes();
                if (modes == null) {
                    // No flash modes reported by this device.
                    return 2;
                }
                if (!modes.contains(StringDecoder.decode(""))) {
                    AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    return 2;
                }
                String mode2Set = (enable ? StringDecoder.decode("") : StringDecoder.decode(""));
                parameters.setFlashMode(mode2Set);
                try {
                    this.camera.setParameters(parameters);
                } catch (Exception e) {
                    AbstractLog.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
                }
            }
        } catch (Exception ee) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""), ee);
            return 1;
        }
        return code;
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void setFocusArea(float x, float y, int orientation) {
        if (!this.isInitialized() || this.camera == null) {
            AbstractLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        if (this.focusAreaHelper == null) {
            this.focusAreaHelper = new CameraFocusController(this.context);
            this.focusAreaHelper.setCamera(this.camera);
        }
        this.focusAreaHelper.startFocus(x, y, orientation);
    }

    @Override
    public void setFocusAreaCallback(AreaFocusCallback callback) {
        // Has no effect until setFocusArea has created the helper.
        if (this.focusAreaHelper != null) {
            this.focusAreaHelper.setAreaFocusCallback(callback);
        }
    }

    @Override
    public void setSupportedSizeRatio(boolean enable) {
        this.supportedSizeRatio = enable;
    }

    @Override
    public void setZoom(int value) {
        this.currentZoom = value;
        try {
            if (this.camera != null) {
                Camera.Parameters parameters = this.camera.getParameters();
                if (parameters.isZoomSupported()) {
                    this.maxZoom = parameters.getMaxZoom();
                    if (this.currentZoom > this.maxZoom) {
                        this.currentZoom = maxZoom;
                    } else if (this.currentZoom < 0) {
                        this.currentZoom = 0;
                    }
                    parameters.setZoom(this.currentZoom);
                    try {
                        this.camera.setParameters(parameters);
                    } catch (Exception e) {
                        AbstractLog.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
                    }
                }
            }
        } catch (Exception e) {
            AbstractLog.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
            e.printStackTrace();
        }
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + framerate);
        if (!this.isInitialized()) throw new IllegalStateException(StringDecoder.decode(""));

        // Input surface needs to be created before capturing.
        if (this.cameraTexture == null) {
            this.observer.onCapturerStarted(false);
            if (this.eventsHandler != null) {
                this.eventsHandler.onCameraError(StringDecoder.decode(""));
            }
            return;
        }
        // getAndSet lets only one concurrent start proceed. The flag must already be true before
        // posting, because postDelayed refuses work while capturing is false.
        if (this.capturing.getAndSet(true)) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // Capturing is not started yet. Post on the camera thread to start.
        if (!post(new StartCaptureTask(this, width, height, framerate))) {
            this.observer.onCapturerStarted(false);
            if (this.eventsHandler != null) {
                this.eventsHandler.onCameraError(StringDecoder.decode(""));
            }
            // Rolls back the flag when the task could not be queued, so a later start can try
            // again.
            this.capturing.set(false);
        }
    }

    @Override
    public void stopCapture() throws InterruptedException {
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        final CountDownLatch barrier = new CountDownLatch(1);
        if (!this.post(new StopCaptureTask(this, barrier))) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // On timeout it logs the camera thread's stack and reports an error, yet it still tells
        // the observer that capture stopped.
        if (!barrier.await(30L * 100L, TimeUnit.MILLISECONDS)) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            this.dumpCameraThreadStack();
            if (this.eventsHandler != null) {
                this.eventsHandler.onCameraError(StringDecoder.decode(""));
            }
        }
        this.observer.onCapturerStopped();
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        if (CameraUtils.getCameraCount() < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError(StringDecoder.decode(""));
            }
            return;
        }
        synchronized (this.switchLock) {
            if (this.switching) {
                AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchError(StringDecoder.decode(""));
                }
                return;
            }
            this.switching = true;
        }
        if (!this.post(new SwitchCameraTask(this, switchEventsHandler))) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError(StringDecoder.decode(""));
            }
        }
    }

    private int getTextureId() {
        return this.textureId;
    }

    private void releaseCameraTexture() {
        if (this.cameraTexture != null) {
            this.cameraTexture.release();
            this.cameraTexture = null;
            AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    private boolean isInitialized() {
        // Both fields are set together by initialize, so checking them is enough to tell whether
        // initialize has run.
        return this.context != null && this.observer != null;
    }

    private void checkCameraThread() {
        // A missing handler is only logged, but running on any thread other than the camera looper
        // throws.
        if (this.cameraHandler == null) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (Thread.currentThread() != this.cameraHandler.getLooper().getThread()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

    private int getDisplayRotation() {
        // Maps the Surface rotation constants to degrees. An unknown value falls through to 0.
        WindowManager wm = (WindowManager) this.context.getSystemService(StringDecoder.decode(""));
        int currentDisplayOrientation = wm.getDefaultDisplay().getRotation();
        int currentOrientation = 0;
        switch (currentDisplayOrientation) {
            case Surface.ROTATION_0:
                currentOrientation = 0;
                break;
            case Surface.ROTATION_90:
                currentOrientation = 90;
                break;
            case Surface.ROTATION_180:
                currentOrientation = 180;
                break;
            case Surface.ROTATION_270:
                currentOrientation = 270;
                break;
            default:
                break;
        }
        return currentOrientation;
    }

    private void dumpCameraThreadStack() {
        // Used after a stop timeout to log where the camera thread is blocked.
        Thread cameraThread = (this.cameraHandler != null ? this.cameraHandler.getLooper().getThread() : null);
        if (cameraThread != null) {
            StackTraceElement[] stackTraces = cameraThread.getStackTrace();
            if (stackTraces.length > 0) {
                AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                for (StackTraceElement stackTrace : stackTraces) {
                    AbstractLog.i(StringDecoder.decode(""), stackTrace.toString());
                }
            }
        }
    }

    /* package */ final void switchCameraInternal() {
        // Runs on the camera thread. A non-forced stop keeps capturing true, so the
        // startCaptureInternal call below is not rejected. The id advances cyclically; with two
        // cameras, 1 becomes 0 and 0 becomes 1.
        this.checkCameraThread();
        if (!this.capturing.get()) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        this.stopCaptureInternal(false);
        synchronized (this.cameraLock) {
            this.cameraId = (this.cameraId + 1) % Camera.getNumberOfCameras();
        }
        this.startCaptureInternal(this.captureWidth, this.captureHeight, this.captureFps);
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /* package */ final void changeCaptureFormatInternal(int width, int height, int framerate) {
        // Runs on the camera thread with an open camera. The rate is in frames per second, while
        // the camera's fps ranges are scaled by 1000.
        this.checkCameraThread();
        if (!this.capturing.get() || this.camera == null) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + framerate);
        this.captureWidth = width;
        this.captureHeight = height;
        this.captureFps = framerate;

        final Camera.Parameters parameters = this.camera.getParameters();
        List<CaptureConfig.FramerateRange> supportFpsRanges = CameraUtils.toFpsRanges(parameters.getSupportedPreviewFpsRange());
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode("") + supportFpsRanges);
        List<CaptureConfig.FramerateRange> matchFpsRanges = new ArrayList<>();
        // Keeps only ranges whose maximum reaches the request. For 15 fps these are ranges with
        // max ≥ 15000. If none qualify, the full list is used.
        for (int i = 0; i < supportFpsRanges.size(); i++) {
            if (supportFpsRanges.get(i).max >= framerate * 1000) {
                matchFpsRanges.add(supportFpsRanges.get(i));
            }
        }
        if (!matchFpsRanges.isEmpty()) {
            supportFpsRanges = matchFpsRanges;
        }
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode("") + supportFpsRanges);
        final CaptureConfig.FramerateRange fpsRange = SessionIdStore.pickFpsRange(supportFpsRanges, this.captureFps);
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode("") + fpsRange);

        final IntPair previewSize = SessionIdStore.pickPreviewSize(CameraUtils.toIntPairs(parameters.getSupportedPreviewSizes()), this.captureWidth, this.captureHeight);
        // With supportedSizeRatio on, the size comes from pickRatioSize instead of the plain
        // preview-size pick.
        final IntPair pickedSize = (this.supportedSizeRatio ? SessionIdStore.pickRatioSize(CameraUtils.toIntPairs(parameters.getSupportedPreviewSizes()), this.captureWidth, this.captureHeight) : previewSize);

        CaptureConfig config = new CaptureConfig(pickedSize.getFirst(), pickedSize.getSecond(), fpsRange);
        // Returns early if the resulting config equals the current one, so a repeated request with
        // the same effective size and range does not restart the preview.
        if (config.equals(this.captureConfig)) {
            return;
        }

        this.applyDefaultParameters(parameters);
        final CaptureConfig.FramerateRange configRange = config.framerate;
        if (configRange.max > 0) {
            parameters.setPreviewFpsRange(configRange.min, configRange.max);
        }
        parameters.setPreviewSize(pickedSize.getFirst(), pickedSize.getSecond());

        if (!this.textureMode) {
            parameters.setPreviewFormat(config.imageFormat());
        }
        final IntPair pictureSize = SessionIdStore.pickPreviewSize(CameraUtils.toIntPairs(parameters.getSupportedPictureSizes()), this.captureWidth, this.captureHeight);
        parameters.setPictureSize(pictureSize.getFirst(), pictureSize.getSecond());

        // A non-null captureConfig means a preview is already running on this camera and must be
        // stopped before the parameters change. stopCaptureInternal nulls it, so a freshly opened
        // camera skips this step.
        if (this.captureConfig != null) {
            // Restart preview, with new resolution.
            this.camera.stopPreview();
            this.camera.setPreviewCallbackWithBuffer(null);
        }
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode("") + config);
        this.captureConfig = config;
        this.camera.setParameters(parameters);

        // The camera's display orientation is also recomputed here, because the camera may have
        // changed since onConfigurationChanged last ran.
        int displayRotation = this.getDisplayRotation();
        this.displayOrientation = this.computeDisplayOrientation(displayRotation, this.cameraInfo);
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode("") + this.cameraInfo.orientation + StringDecoder.decode("") + displayRotation + StringDecoder.decode("") + this.displayOrientation);
        this.camera.setDisplayOrientation(this.displayOrientation);

        // Only byte-buffer mode registers preview buffers, each sized to
        // captureConfig.frameSize(). Texture mode gets its frames through onFrameAvailable
        // instead.
        if (!this.textureMode) {
            // Allocate new preview byte buffer.
            this.callbackBuffers.clear();
            int frameSize = this.captureConfig.frameSize();
            
            for (int id = 0; id < this.callbackBufferNum; id++) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(frameSize);
                this.callbackBuffers.put(buffer.array(),  buffer);
                this.camera.addCallbackBuffer(buffer.array());
            }
            this.camera.setPreviewCallbackWithBuffer(this);
        }
        this.camera.startPreview();
        this.onCameraStarted();
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /* package */ final void startCaptureInternal(int width, int height, int framerate) {
        // Runs on the camera thread. It returns without reopening if capture was cancelled in the
        // meantime or a camera is already open.
        this.checkCameraThread();
        if (!this.capturing.get()) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        if (this.camera != null) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        this.firstFrameReported = false;

        try {
            try {
                synchronized (this.cameraLock) {
                    AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode("") + this.cameraId);
                    if (this.eventsHandler != null) {
                        this.eventsHandler.onCameraOpening(this.cameraId);
                    }
                    this.camera = Camera.open(this.cameraId);
                    if (this.focusAreaHelper != null) {
                        this.focusAreaHelper.setCamera(this.camera);
                    }
                    this.cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(this.cameraId, this.cameraInfo);
                }
            } catch (RuntimeException e) {
                // An open failure increments restartAttempts. Once the count reaches 1 the
                // exception is rethrown to the outer handler; otherwise a RestartCaptureTask is
                // queued for 500 ms later.
                this.restartAttempts += 1;
                if (this.restartAttempts >= 1) {
                    // Handled by the failure path below.
                    throw e;
                }
                AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                postDelayed(500, new RestartCaptureTask(this, width, height, framerate));
                return;
            }

            // A supplied SurfaceView takes priority as the preview target. Without one, preview
            // goes to the texture made in initialize.
            if (this.surfaceView != null) {
                this.camera.setPreviewDisplay(this.surfaceView.getHolder());
                AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                this.camera.setPreviewTexture(this.cameraTexture);
                AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            this.camera.setErrorCallback(this.errorCallback);
            // Configures size, rate and buffers and starts the preview. Any IOException or
            // RuntimeException from here on falls into the catch below.
            this.changeCaptureFormatInternal(width, height, framerate);
            this.observer.onCapturerStarted(true);
            if (this.textureMode) {
                this.cameraTexture.setOnFrameAvailableListener(this);
            }
        } catch (IOException | RuntimeException e) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            // A forced stop clears capturing and pending tasks and releases a partly opened camera
            // before failure is reported.
            this.stopCaptureInternal(true);
            this.observer.onCapturerStarted(false);
            if (this.eventsHandler != null) {
                this.eventsHandler.onCameraError(StringDecoder.decode(""));
            }
        }
    }

    private void applyDefaultParameters(Camera.Parameters parameters) {
        // Each setting is applied only when the device lists it as supported; a null list counts
        // as unsupported.
        List<String> flashMode = parameters.getSupportedFlashModes();
        if (flashMode != null && flashMode.contains(StringDecoder.decode(""))) {
            parameters.setFlashMode(StringDecoder.decode(""));
            AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        List<String> whiteBalanceMode = parameters.getSupportedWhiteBalance();
        if (whiteBalanceMode != null && whiteBalanceMode.contains(StringDecoder.decode(""))) {
            parameters.setWhiteBalance(StringDecoder.decode(""));
            AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        List<String> focusMode = parameters.getSupportedFocusModes();
        if (focusMode != null && focusMode.contains(StringDecoder.decode(""))) {
            parameters.setFocusMode(StringDecoder.decode(""));
            AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        List<String> antibandingMode = parameters.getSupportedAntibanding();
        if (antibandingMode != null && antibandingMode.contains(StringDecoder.decode(""))) {
            parameters.setAntibanding(StringDecoder.decode(""));
            AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
            AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /* package */ void stopCaptureInternal(boolean forcibly) {
        this.checkCameraThread();
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (forcibly) {
            this.capturing.set(false);
            this.cameraHandler.removeCallbacksAndMessages(this);
        }

        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (this.camera != null) {
            try {
                this.onCameraStopping();
                this.camera.stopPreview();
                this.camera.setPreviewCallbackWithBuffer(null);
                this.camera.setPreviewTexture(null);
            } catch (Exception e) {
                AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }
        }
        // Clearing the buffers means frames still in flight no longer match a registered buffer
        // and are dropped in onPreviewFrame. Clearing captureConfig makes the next configure treat
        // the camera as fresh.
        this.callbackBuffers.clear();
        this.captureConfig = null;
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));

        if (this.focusAreaHelper != null) {            
            this.focusAreaHelper.reset();
            this.focusAreaHelper = null;
        }
        
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
        if (this.eventsHandler != null) {
            this.eventsHandler.onCameraClosed();
        }
        AbstractLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private boolean post(Runnable r) {
        return this.postDelayed(0, r);
    }

    private boolean postDelayed(int delayMs, Runnable r) {
        // Returns false without queuing when there is no handler or capture is not running.
        // Otherwise it uses this object as the token that removeCallbacksAndMessages(this) later
        // clears.
        return this.cameraHandler != null && this.capturing.get() && this.cameraHandler.postAtTime(r, this, SystemClock.uptimeMillis() + delayMs);
    }

    /**
     * Converts sensor orientation and display rotation in degrees into the value for
     * setDisplayOrientation, mirroring for front cameras. A front camera at 270 with rotation 0
     * gives (360 − 270) % 360 = 90. A back camera at 90 with rotation 90 gives (90 − 90 + 360) %
     * 360 = 0.
     */
    private int computeDisplayOrientation(int currentOrientation, Camera.CameraInfo cameraInfo) {
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + currentOrientation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - currentOrientation + 360) % 360;
        }
        return result;
    }
}
