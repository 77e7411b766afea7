/*
 * Captures video with the Android Camera2 API and delivers each frame to an observer, either as an
 * I420 copy from an ImageReader or as an OES texture from a SurfaceTexture helper. Public calls
 * such as start, stop, switch, flash, zoom, focus and metering do little on the caller's thread
 * and post the camera work to one handler thread, which checkCameraThread enforces. The flow is
 * initialize, then startCapture (choose format, open camera), then onOpened, createSession,
 * onConfigured and a repeating request. Atomic flags share run state across threads, and a
 * lock-guarded switching flag drops frames while a switch is in progress.
 */
package com.netease.nrtc.video.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.AndroidException;
import android.util.Range;
import android.view.Surface;

import com.dralefen.StringDecoder;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.monitor.ForegroundMonitor;
import com.netease.nrtc.profile.ProfileReporter;
import com.netease.nrtc.sdk.common.YuvHelper;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.YuvDump;
import com.netease.nrtc.video.capture.VideoCapturerBase;
import com.netease.nrtc.video.channel.profile.VideoProfileType;
import com.netease.nrtc.video.frame.JavaI420Buffer;
import com.netease.nrtc.video.frame.TextureFrameBuffer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Camera2视频采集实现
 * 使用Android Camera2 API进行视频采集
 */
@SuppressLint("NewApi")
public class Camera2Capturer extends VideoCapturerBase implements VideoCapturerBase.CameraControl {

    /**
     * 获取摄像头支持的硬件能力级别
     *
     * @param cameraId 摄像头ID
     * @return true-支持指定的能力级别，false-不支持
     */
    public boolean isHardwareSupported(String cameraId) {
        // The manager is set only by initialize, so calling this earlier always reports no
        // support.
        if (null == cameraManager) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        // LIMITED, FULL, EXTERNAL and LEVEL_3 keep valid true; LEGACY and any unrecognized level
        // turn it false, so only legacy-level devices are refused by startCapture.
        boolean valid = true;
        String typeDes = StringDecoder.decode("");
        try {
            CameraCharacteristics c = cameraManager.getCameraCharacteristics(cameraId);
            int type = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            switch (type) {
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                    typeDes = StringDecoder.decode("");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                    typeDes = StringDecoder.decode("");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL:
                    typeDes = StringDecoder.decode("");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                    valid = false;
                    typeDes = StringDecoder.decode("");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                    typeDes = StringDecoder.decode("");
                    break;
                default:
                    valid = false;
                    typeDes = StringDecoder.decode("");
                    break;
            }
        } catch (AndroidException e) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode("")
                    + e);
            return false;
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("")
                + Build.VERSION.SDK_INT + StringDecoder.decode("") + typeDes);
        return valid;
    }

    private ArrayList<String> cameraIds;
    private String cameraId;
    /**
     * True only when setupCameraThread had to create its own HandlerThread; stopCameraThread quits
     * and joins the thread only in that case, because a borrowed handler belongs to the texture
     * helper.
     */
    private boolean ownsCameraThread = false;
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private CameraManager cameraManager;
    private CameraCharacteristics cameraCharacteristics;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private IVideoCapturer.VideoCapturerObserver capturerObserver;
    private SurfaceTextureHelper textureHelper;
    private int captureWidth = 0;
    private int captureHeight = 0;
    private int captureFps = 0;
    /**
     * Set by startCapture and cleared by stopCameraThread; postToCameraThread refuses work while
     * it is false, so nothing can be queued once stopping has begun.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Set in onOpened and cleared in onDisconnected and onClosed; changeCaptureFormat restarts the
     * camera only while it is true.
     */
    private final AtomicBoolean cameraOpened = new AtomicBoolean();
    /**
     * Mirrors the ForegroundMonitor state; error callbacks to eventsCallback are suppressed while
     * the app is in the background.
     */
    private final AtomicBoolean foreground = new AtomicBoolean(true);
    /**
     * Set when the device disconnects or reports ERROR_CAMERA_DISABLED; the foreground listener
     * consumes it to reopen the camera once the app returns to the foreground.
     */
    private final AtomicBoolean restartPending = new AtomicBoolean();
    private FrameStallMonitor statsReporter;
    /**
     * Guards switching, which is read by both frame callbacks and written by switchCamera and
     * switchCameraOnThread, so a frame is never delivered from a half-switched camera.
     */
    private final Object switchLock = new Object();
    private volatile boolean switching = false;
    private ImageReader imageReader;
    private int sensorOrientation;
    private CaptureRequest.Builder requestBuilder;
    private Surface previewSurface;
    private Rect activeArraySize;
    private CaptureConfig2 currentFormat;
    private CapturerListener eventsCallback;
    private FileChannel dumpChannel = null;
    private YuvDump yuvDump = null;
    /**
     * Scale between the device's fps range units and the frames per second written to
     * CONTROL_AE_TARGET_FPS_RANGE; recomputed in chooseCaptureFormat from the camera's advertised
     * ranges.
     */
    private int fpsDivisor = 1000;
    private boolean isFrontFacing = true;

    private boolean initialized = false;
    private boolean firstFrameReported = false;
    /**
     * Zoom percentages indexed by the setZoom scale factor, index 0 being 100 (1x); null when the
     * camera reports a max digital zoom below 1.
     */
    private ArrayList<Float> zoomRatios;
    private int maxZoom;
    private int currentZoom;
    private FocusMeteringHelper focusHelper = null;

    /**
     * Device lifecycle callbacks run on cameraHandler because openCamera passes that handler.
     */
    private final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice device) {
            checkCameraThread();
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            if (device != null) {
                // The session is created before cameraOpened is set and before listeners are told,
                // so onCaptureStarted fires while session configuration is still pending.
                cameraDevice = device;
                createSession();
                cameraOpened.set(true);
                if (eventsCallback != null) {
                    eventsCallback.onCaptureStarted();
                }
                if (null != eventListener) {
                    eventListener.onCameraOpened(cameraId);
                }
            }
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            checkCameraThread();
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            if (null != eventListener) {
                eventListener.onCameraClosed();
            }
            if (null != device) {
                device.close();
                cameraDevice = null;
            }
            cameraOpened.set(false);
            // A disconnect does not reopen at once; the restart waits for the next switch to the
            // foreground while capture is still started.
            restartPending.set(true);
        }

        @Override
        public void onError(CameraDevice device, int i) {
            checkCameraThread();
            Trace.e(StringDecoder.decode(""), describeError(i));
            if (device != null) {
                // The device is closed and dropped, but cameraOpened is left as is here; it is
                // cleared later by onClosed.
                device.close();
                cameraDevice = null;
                if (null != eventsCallback && foreground.get()) {
                    eventsCallback.onError(CapturerErrorType.ERROR, describeError(i));
                }
            }
        }


        @Override
        public void onClosed(CameraDevice camera) {
            checkCameraThread();
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            cameraOpened.set(false);
            if (null != eventListener) {
                eventListener.onCameraClosed();
            }
            super.onClosed(camera);
        }

        // Builds the log and callback text for a device error; as a side effect
        // ERROR_CAMERA_DISABLED also marks a restart as pending, so describeError must keep being
        // called from onError.
        private String describeError(int error) {
            String des = StringDecoder.decode("");
            switch (error) {
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    des = StringDecoder.decode("");
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    des = StringDecoder.decode("");
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    des = StringDecoder.decode("");
                    restartPending.set(true);
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                    des = StringDecoder.decode("");
                    break;
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    des = StringDecoder.decode("");
                    break;
                default:
                    // Unknown error codes append the numeric code to the default text.
                    des += error;
                    break;
            }
            return des;
        }
    };

    /**
     * Session callbacks also run on cameraHandler, passed in createSession.
     */
    private final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
            checkCameraThread();
            captureSession = cameraCaptureSession;
            try {
                // Request settings are applied only after the session exists, then the repeating
                // request starts streaming and the observer is told capture started.
                configureRequest();
                applyRepeatingRequest();
                notifyStarted(true);
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
                if (null != eventsCallback && foreground.get()) {
                    eventsCallback.onError(CapturerErrorType.ERROR, StringDecoder.decode(""));
                }
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
            checkCameraThread();
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            if (null != eventsCallback && foreground.get()) {
                eventsCallback.onError(CapturerErrorType.ERROR, StringDecoder.decode(""));
            }
        }
    };

    /**
     * onCaptureFailed is called for each failed request of the repeating stream, so these
     * callbacks can fire many times for one problem.
     */
    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            checkCameraThread();
            Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + failure.getReason());
            // REASON_ERROR falls through into the REASON_FLUSHED case, so an error reports both
            // messages to eventListener while a flush reports only the second.
            switch (failure.getReason()) {
                case CaptureFailure.REASON_ERROR:
                    if (null != eventListener) {
                        eventListener.onCameraError(StringDecoder.decode(""));
                    }
                    // 继续执行下一分支
                case CaptureFailure.REASON_FLUSHED:
                    if (null != eventListener) {
                        eventListener.onCameraError(StringDecoder.decode(""));
                    }
                default:
                    break;
            }
            if (null != eventsCallback && foreground.get()) {
                eventsCallback.onError(CapturerErrorType.ERROR, StringDecoder.decode(""));
            }
        }
    };

    /**
     * Runs on cameraHandler because setupImageReader registers it there; converts each YUV_420_888
     * image to a packed I420 buffer.
     */
    private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image;
            try {
                // acquireLatestImage discards older queued images, so with a two-image reader a
                // slow consumer skips frames instead of stalling the camera.
                image = imageReader.acquireLatestImage();
            } catch (IllegalStateException e) {
                Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + e);
                return;
            }

            if (image == null) {
                Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            // Frames that arrive mid-switch are closed and dropped so they are not attributed to
            // the new camera.
            synchronized (switchLock) {
                if (switching) {
                    Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
                    image.close();
                    return;
                }
            }
            if (null != eventListener && !firstFrameReported) {
                eventListener.onFirstFrameAvailable();
                firstFrameReported = true;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            long timestamp = image.getTimestamp();
            Image.Plane[] planes = image.getPlanes();
            // Only three-plane images are converted; anything else is released and skipped.
            if (null == planes || planes.length != 3) {
                image.close();
                return;
            }
            int strideY = image.getPlanes()[0].getRowStride();
            int strideU = image.getPlanes()[1].getRowStride();
            int strideV = image.getPlanes()[2].getRowStride();
            int pixelU = image.getPlanes()[1].getPixelStride();
            int pixelV = image.getPlanes()[2].getPixelStride();

            // The converter takes a single chroma pixel stride, so U and V must share one; for
            // example pixel strides 2 and 2 (interleaved chroma) or 1 and 1 (planar) are accepted,
            // a mismatch drops the frame.
            if (pixelU != pixelV) {
                Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + pixelU + StringDecoder.decode("") + pixelV);
                image.close();
                return;
            }

            JavaI420Buffer buffer = JavaI420Buffer.create(width, height);
            YuvHelper.Android420ToI420(image.getPlanes()[0].getBuffer(), strideY,
                    image.getPlanes()[1].getBuffer(), strideU,
                    image.getPlanes()[2].getBuffer(), strideV,
                    pixelU, buffer.getDataY(), buffer.getDataU(), buffer.getDataV(), width, height);

            // The frame is stamped with SystemClock.elapsedRealtime in milliseconds, not the
            // sensor timestamp read above, and carries the sensor orientation as its rotation.
            final VideoFrame captureFrame = new VideoFrame(buffer, sensorOrientation, SystemClock.elapsedRealtime());
            reportFrameStats(captureFrame.getTimestampMs());
            if (EngineConfig.dumpEnabled) {
                dumpFrame(image, captureFrame);
            }
            if (null != statsReporter) {
                statsReporter.onFrame();
            }
            if (null != capturerObserver) {
                // The fps passed on is the selected range maximum divided by 1000, independent of
                // fpsDivisor.
                capturerObserver.onFrameCaptured(captureFrame, currentFormat.fpsRange.maxFps / 1000, isFrontFacing);
            }
            // The image is closed and the frame released only after the observer returns, so the
            // observer must copy or retain what it needs during the call.
            image.close();
            captureFrame.release();
        }
    };

    /**
     * Registered in initialize and removed in stopCapture.
     */
    private ForegroundMonitor.Listener foregroundListener = new ForegroundMonitor.Listener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            Camera2Capturer.this.foreground.set(foreground);

            if (foreground) {
                // getAndSet clears the pending flag atomically, so repeated foreground events post
                // at most one restart per disconnect.
                if (started.get() && restartPending.getAndSet(false)) {
                    postToCameraThread(this::restart);
                }
            }
        }

        private void restart() {
            restartCapture();
        }
    };

    public Camera2Capturer(boolean autoFocus, boolean textureCapture) {
        super(autoFocus, textureCapture);
    }

    @Override
    public void changeCaptureFormat(int width, int height, int frameRate) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + width + StringDecoder.decode("")
                + height + StringDecoder.decode("") + frameRate);
        // Characteristics exist only after initialize has selected a camera.
        if (null == cameraCharacteristics) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // An identical request is ignored, which avoids a needless camera restart.
        if (captureWidth == width && captureHeight == height && captureFps == frameRate) {
            Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // 配置改变且摄像头已打开时，在摄像头线程重启采集
        if (chooseCaptureFormat(width, height, frameRate) && cameraOpened.get()
                && !postToCameraThread(() -> restartCaptureOnThread())) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public IVideoCapturer.Type getType() {
        return IVideoCapturer.Type.CAMERA2;
    }

    @Override
    public void setEventCallback(CapturerListener callback) {
        eventsCallback = callback;
    }

    @Override
    public void stopCapture() throws InterruptedException {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));

        // The close runs on the camera thread; the latch lets this caller block until it finishes.
        CountDownLatch closeDownLatch = new CountDownLatch(1);

        boolean posted = postToCameraThread(() -> closeCameraLatched(closeDownLatch));
        // When capture was never started or the handler is gone, nothing is posted and the method
        // returns before the thread, dump files and observers are touched.
        if (!posted) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // Waits at most 3000 ms; on timeout it reports an error but still goes on to stop the
        // thread and notify observers.
        boolean completed = closeDownLatch.await(3000, TimeUnit.MILLISECONDS);
        if (!completed) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            if (null != eventListener) {
                eventListener.onCameraError(StringDecoder.decode(""));
            }
        }
        // stopCameraThread clears started, so later post attempts are refused from here on.
        stopCameraThread();
        if (EngineConfig.dumpEnabled) {
            try {
                if (null != dumpChannel) {
                    dumpChannel.close();
                }
                if (null != yuvDump) {
                    yuvDump.release();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        notifyStopped();
        ForegroundMonitor.getInstance().removeListener(foregroundListener);
        // Clearing initialized lets a later initialize call run its setup again.
        initialized = false;
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Counts down even if releaseCamera finished only partly, because releaseCamera catches and
     * logs its own session errors.
     */
    private void closeCameraLatched(CountDownLatch closeDownLatch) {
        releaseCamera();
        closeDownLatch.countDown();
    }

    /**
     * Called for each newly configured session, so stabilization and zoom ratios are recomputed
     * for whichever camera is now selected.
     */
    private void configureRequest() {
        requestBuilder.set(CaptureRequest.CONTROL_MODE,
                CaptureRequest.CONTROL_MODE_AUTO);
        setStabilization();
        setupZoomRatios();
    }

    /**
     * Prefers optical stabilization and turns digital stabilization off with it; falls back to
     * digital stabilization with optical off; logs a warning when neither mode is listed.
     */
    private void setStabilization() {
        // 先尝试启用光学防抖
        int[] lensModes = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        if (null != lensModes) {
            for (int mode : lensModes) {
                if (mode == CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                    // 启用光学防抖
                    requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                            CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
                    // 关闭数字防抖
                    requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                            CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
                    Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
            }
        }

        // 如硬件不支持光学防抖，则启用数字防抖
        int[] videoStabilizationModes =
                cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        for (int mode : videoStabilizationModes) {
            if (mode == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                // 光学防抖关闭
                requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
        }
        Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Builds 100 evenly spaced zoom percentages. Example: a max digital zoom of 4.0 gives maxZoom
     * 400 and a step of 3, so the list is 100, 103, 106, up to 394, then 400, and maxZoom becomes
     * index 99. A max of exactly 1.0 gives 100 entries all equal to 100.
     */
    private void setupZoomRatios() {
        // 最大数字缩放
        float maxZoomRatio = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // 最大缩放变化比例
        if (maxZoomRatio >= 1) {
            float maxZoom = maxZoomRatio * 100;
            // 放大范围百分比，100为基准
            float maxRange = (maxZoom - 100) / 100;
            zoomRatios = new ArrayList<>();
            zoomRatios.add(100f);
            // 增加1 - 98区间
            for (int i = 1; i < 99; i++) {
                zoomRatios.add(100f + i * maxRange);
            }
            zoomRatios.add(maxZoom);
            // The largest index setZoom may use, exposed through getMaxZoom; it stays 0 until a
            // session has been configured.
            this.maxZoom = zoomRatios.size() - 1;
        } else {
            zoomRatios = null;
        }
    }

    /**
     * Builds a fresh request from the shared builder each time, so every earlier setting (flash,
     * crop, AF and AE regions) stays in effect when one value changes.
     */
    private void applyRepeatingRequest() throws CameraAccessException, IllegalStateException, IllegalArgumentException {
        captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, cameraHandler);
    }

    /**
     * Reuses the texture helper's handler when there is one, so texture frames and camera
     * callbacks share a thread; otherwise starts a private HandlerThread.
     */
    private void setupCameraThread() {
        if (null != textureHelper && null != textureHelper.getHandler()) {
            cameraHandler = textureHelper.getHandler();
            ownsCameraThread = false;
        } else {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            cameraThread = new HandlerThread(StringDecoder.decode(""));
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
            ownsCameraThread = true;
        }
    }

    private void stopCameraThread() {
        started.set(false);
        if (ownsCameraThread && null != cameraThread) {
            cameraThread.quitSafely();
            try {
                cameraThread.join();
                cameraThread = null;
                cameraHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            // The borrowed thread is not quit; only messages queued with this object as token are
            // removed.
            cameraHandler.removeCallbacksAndMessages(this);
        }
    }

    private void createSession() {
        try {
            // TEMPLATE_RECORD gives a request preset for steady video frame rate rather than still
            // capture.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            // textureMode picks the output: texture frames through the SurfaceTexture, or CPU
            // images through the ImageReader.
            if (textureMode) {
                try {
                    setupTextureListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                previewSurface = new Surface(textureHelper.getSurfaceTexture());
            } else {
                setupImageReader();
                previewSurface = imageReader.getSurface();
            }

            requestBuilder.addTarget(previewSurface);
            // The chosen range is converted back into device units by dividing by fpsDivisor
            // before it goes into the request.
            requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    new Range<>(currentFormat.fpsRange.minFps / fpsDivisor, currentFormat.fpsRange.maxFps / fpsDivisor));

            // 创建CaptureSession
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface),
                    sessionStateCallback, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void setupTextureListener() {
        if (null == textureHelper) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        if (null == currentFormat) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            // Without a chosen format the listener falls back to 640x480 at 30 fps so the texture
            // size is still defined.
            currentFormat = new CaptureConfig2(StringDecoder.decode(""), 640, 480, 0, 30);
        }
        textureHelper.setTextureSize(currentFormat.width, currentFormat.height);
        textureHelper.startListening((int textureId, float[] transformMatrix, long timestampNs) -> onTextureFrame(textureId, transformMatrix, timestampNs));
    }

    private void setupImageReader() {
        checkCameraThread();

        if (null == currentFormat) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            currentFormat = new CaptureConfig2(StringDecoder.decode(""), 640, 480, 0, 30);
        }
        // YUV_420_888 with at most two images in flight; listener callbacks are delivered on
        // cameraHandler.
        imageReader = ImageReader.newInstance(currentFormat.width, currentFormat.height, ImageFormat.YUV_420_888, 2);
        if (null == imageReader) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        imageReader.setOnImageAvailableListener(imageListener, cameraHandler);
    }

    /**
     * Throws when called from any thread other than the camera handler's looper thread; every
     * device, session and request step relies on this single thread.
     */
    private void checkCameraThread() {
        if (Thread.currentThread() != cameraHandler.getLooper().getThread()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

    /**
     * Returns false without queuing when capture is not started, the handler is missing, or the
     * post is rejected, so callers can report failure.
     */
    boolean postToCameraThread(Runnable runnable) {
        return started.get() && cameraHandler != null && cameraHandler.post(runnable);
    }

    /**
     * Picks the first camera whose facing matches mirror: a front camera when mirror is set, any
     * non-front camera otherwise; if none matches, the last listed camera stays selected.
     */
    private void selectInitialCamera() {
        cameraIds = Camera2Utils.listCameraIds(cameraManager);
        if (null == cameraIds || cameraIds.size() <= 0) {
            // An empty camera list aborts initialize with an unchecked exception.
            throw new RuntimeException(StringDecoder.decode(""));
        }

        for (String id : cameraIds) {
            cameraId = id;
            boolean found = true;
            try {
                cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (mirror) {
                    if (facing.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
                        isFrontFacing = true;
                    } else {
                        found = false;
                    }
                } else {
                    if (!facing.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
                        isFrontFacing = false;
                    } else {
                        found = false;
                    }
                }
                if (found) {
                    break;
                }
            } catch (CameraAccessException | IllegalArgumentException e) {
                Trace.e(StringDecoder.decode(""), StringDecoder.decode("")
                        + e);
                // An access failure returns early, leaving sensorOrientation and activeArraySize
                // from before.
                return;
            }
        }
        // Orientation and active array size are cached because the frame callbacks and applyZoom
        // read them on every frame or zoom change.
        sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
        activeArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    }

    @Override
    public void initialize(Context context, SurfaceTextureHelper textureHelper, IVideoCapturer.VideoCapturerObserver observer) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // A second call without stopCapture in between is ignored.
        if (initialized) {
            Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        if (null == context) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.context = context;
        cameraManager = (CameraManager) this.context.getSystemService(StringDecoder.decode(""));
        // Camera selection must come before the camera thread is set up because startCapture and
        // isHardwareSupported read cameraId.
        selectInitialCamera();
        this.textureHelper = textureHelper;

        this.capturerObserver = observer;
        isFrontFacing = mirror;
        // The thread choice depends on textureHelper, so it must be assigned first.
        setupCameraThread();
        initialized = true;
        ForegroundMonitor.getInstance().addListener(foregroundListener);
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void startCapture(int width, int height, int frameRate) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!initialized) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // getAndSet makes a second start a no-op while one is running.
        if (started.getAndSet(true)) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // Only aborts when a callback is set and the app is in the foreground; otherwise capture
        // goes on and opens the camera.
        if (!isHardwareSupported(cameraId) && null != eventsCallback && foreground.get()) {
            eventsCallback.onError(CapturerErrorType.NO_CAMERA2, StringDecoder.decode(""));
            return;
        }
        chooseCaptureFormat(width, height, frameRate);
        openCamera();

        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Open results arrive asynchronously in deviceStateCallback on cameraHandler; the first-frame
     * flag is reset so each open reports its first frame again.
     */
    private void openCamera() {
        try {
            firstFrameReported = false;
            Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + isFrontFacing
                    + StringDecoder.decode("") + sensorOrientation + StringDecoder.decode("") + cameraId);
            cameraManager.openCamera(cameraId, deviceStateCallback, cameraHandler);
        } catch (SecurityException | CameraAccessException e) {
            e.printStackTrace();
            if (null != eventListener) {
                eventListener.onCameraError(StringDecoder.decode(""));
            }
        }
    }

    @Override
    public int switchCamera() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!started.get()) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return -1;
        }
        // 更新标记
        synchronized (switchLock) {
            if (switching) {
                Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
                return 0;
            } else {
                switching = true;
            }
        }
        // 切换到下一个摄像头
        if (!switchToNextCamera()) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            switching = false;
            return -1;
        }

        if (null != currentFormat) {
            // The format is chosen again for the new camera with the current size and requested
            // fps, since supported sizes and ranges differ between cameras.
            chooseCaptureFormat(currentFormat.width, currentFormat.height, captureFps);
        }

        // The actual reopen happens on the camera thread, and switchCameraOnThread clears the
        // switching flag when it finishes.
        boolean ret = postToCameraThread(() -> switchCameraOnThread());
        if (!ret) {
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            if (null != cameraObserver) {
                cameraObserver.onSwitchError(StringDecoder.decode(""));
            }
            return -1;
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        return 0;
    }

    @Override
    public int setFlash(boolean open) {
        boolean supported = null != cameraCharacteristics &&
                (boolean) cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (!supported) {
            return 2;
        }
        boolean ret = postToCameraThread(() -> setFlashMode(open));
        if (ret) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean hasMultipleCameras() {
        try {
            // Counts every camera id the system reports, not the filtered cameraIds list.
            return cameraManager != null && cameraManager.getCameraIdList().length > 1;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setFocusAreas(float x, float y) {
        // The helper is created lazily from the current characteristics and dropped in
        // releaseCamera, so after a switch it is rebuilt for the new camera.
        if (null == focusHelper) {
            focusHelper = new FocusMeteringHelper(cameraCharacteristics, context);
        }
        // A 200-unit area is built around the given point and mapped through the helper before it
        // is posted to the camera thread.
        focusHelper.setAreaSize(200);
        RectF areaF = focusHelper.createFocusArea(x, y);
        Rect area = focusHelper.mapRect(areaF);
        postToCameraThread(() -> applyFocusRegions(area));
    }

    /**
     * 重启Capture
     */
    private void restartCapture() {
        // Must run on the camera thread; closes everything and reopens the currently selected
        // cameraId, which is how format changes, switches and foreground recovery take effect.
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        checkCameraThread();
        releaseCamera();
        openCamera();
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * 关闭摄像头
     */
    private void releaseCamera() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        checkCameraThread();
        try {
            if (null != captureSession) {
                captureSession.stopRepeating();
            }
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
        if (null != captureSession) {
            captureSession.close();
            captureSession = null;
        }
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (null != imageReader) {
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader = null;
        }
        if (null != previewSurface) {
            previewSurface.release();
            previewSurface = null;
        }
        // In texture mode, the pending texture frame is returned and listening stops so the helper
        // can be reused by the next session.
        if (null != textureHelper) {
            textureHelper.returnTextureFrame();
            textureHelper.stopListening();
        }
        // 焦点相关资源
        if (null != focusHelper) {
            focusHelper = null;
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * 切换到下一个摄像头
     *
     * @return true-切换成功，false-切换失败
     */
    private boolean switchToNextCamera() {
        if (null == cameraIds) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        try {
            // With fewer than two cameras there is nothing to switch to, so the observer is told
            // and false is returned.
            if (null != cameraIds && cameraIds.size() < 2) {
                Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + cameraIds.size());
                if (cameraObserver != null) {
                    cameraObserver.onSwitchError(StringDecoder.decode(""));
                }
                return false;
            }
            int index = cameraIds.indexOf(cameraId);
            cameraId = cameraIds.get((index + 1) % cameraIds.size());
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + cameraId + StringDecoder.decode("") + cameraIds.size());
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }
        // Orientation, crop bounds and facing are refreshed for the new camera before the reopen,
        // because frame rotation and zoom depend on them.
        sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
        activeArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
            isFrontFacing = true;
        } else {
            isFrontFacing = false;
        }
        return true;
    }

    /**
     * 在摄像头线程重启采集
     */
    private void restartCaptureOnThread() {
        restartCapture();
    }

    /**
     * 在摄像头线程切换采集
     */
    private void switchCameraOnThread() {
        restartCapture();
        if (null != cameraObserver) {
            cameraObserver.onSwitchDone(isFrontFacing);
        }
        // 切换结束，重置标记
        synchronized (switchLock) {
            switching = false;
        }
    }

    /**
     * 设置闪光灯模式
     *
     * @param open true-打开，false-关闭
     */
    private void setFlashMode(boolean open) {
        // FLASH_MODE_TORCH keeps the light on continuously during video; the change takes effect
        // through a rebuilt repeating request.
        try {
            if (open) {
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            } else {
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            applyRepeatingRequest();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getCurrentConfig() {
        return null != currentFormat ? currentFormat : null;
    }

    /**
     * Reports one frame count and the frame timestamp for both the High and Base video profile
     * types.
     */
    private void reportFrameStats(long timestamp) {
        ProfileReporter.getInstance().reportCount(StringDecoder.decode(""), StringDecoder.decode(""), "", 0);
        ProfileReporter.getInstance().reportValue(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(VideoProfileType.High.videoType()), String.valueOf(timestamp), 0);
        ProfileReporter.getInstance().reportValue(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(VideoProfileType.Base.videoType()), String.valueOf(timestamp), 0);
    }

    /**
     * 重建帧监控并通知采集已开始
     */
    private void notifyStarted(boolean success) {
        if (null != statsReporter) {
            statsReporter.stop();
        }
        if (null != eventListener) {
            statsReporter = new FrameStallMonitor(eventListener);
        }

        if (null != capturerObserver) {
            capturerObserver.onCapturerStarted(success);
        }
    }

    /**
     * 停止帧监控并通知采集已停止
     */
    private void notifyStopped() {
        if (null != statsReporter) {
            statsReporter.stop();
            statsReporter = null;
        }
        if (null != capturerObserver) {
            capturerObserver.onCapturerStopped();
        }
    }

    /**
     * 选择合适的摄像头流配置
     *
     * @param width     宽
     * @param height    高
     * @param frameRate 帧率
     * @return true-已选出配置，false-无可用配置
     */
    private boolean chooseCaptureFormat(int width, int height, int frameRate) {
        captureWidth = width;
        captureHeight = height;
        captureFps = frameRate;
        Range<Integer>[] availableFpsRanges =
                cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

        // The divisor is derived from the device's advertised ranges and then used to scale them
        // into the list the selectors work on.
        fpsDivisor = Camera2Utils.getFrameRateScale(availableFpsRanges);
        // 计算帧率范围
        List<CaptureConfig2.FpsRange> ranges = Camera2Utils.scaleFpsRanges(availableFpsRanges, fpsDivisor);

        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + ranges);

        // 计算可用尺寸
        List<Size> sizes = Camera2Utils.getSupportedSizes(cameraCharacteristics);
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + sizes);
        if (ranges.isEmpty() || sizes.isEmpty()) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        // 选择帧率范围
        CaptureConfig2.FpsRange fpsRange = CaptureFormatUtils.selectFpsRange(ranges, captureFps);
        // 选择最合适的尺寸
        Size size = CaptureFormatUtils.selectSize(sizes, width, height);
        // 设置采集输出
        currentFormat = new CaptureConfig2(StringDecoder.decode(""), size.getWidth(), size.getHeight(), fpsRange);

        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + currentFormat.width
                + StringDecoder.decode("") + currentFormat.height + StringDecoder.decode("") + currentFormat.fpsRange.toString());
        return true;
    }

    /**
     * 录像帧回调
     *
     * @param textureId           纹理ID
     * @param transformMatrix     纹理坐标变换矩阵
     * @param timestampNs         帧时间戳
     */
    private void onTextureFrame(final int textureId, final float[] transformMatrix, long timestampNs) {
        textureHelper.checkIsOnTextureThread();
        synchronized (switchLock) {
            if (switching) {
                // During a switch the texture frame is handed back right away so the
                // SurfaceTexture can produce the next one.
                textureHelper.returnTextureFrame();
                Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
        }

        if (null != eventListener && !firstFrameReported) {
            eventListener.onFirstFrameAvailable();
            firstFrameReported = true;
        }
        final Matrix matrix = RenderCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix);
        TextureFrameBuffer buffer = new TextureFrameBuffer(currentFormat.width, currentFormat.height,
                VideoFrame.TextureBuffer.Type.OES,
                textureId, matrix, textureHelper,
                new Runnable() {
                    @Override
                    public void run() {
                        textureHelper.returnTextureFrame();
                    }
                });
        VideoFrame.TextureBuffer rotatedBuffer;
        // Each path rotates by -90; a front camera sets the first boolean when its sensor
        // orientation is 270 and the second one otherwise, while a back camera sets neither.
        if (isFrontFacing) {
            if (sensorOrientation % 360 == 270) {
                rotatedBuffer = TextureFrameBuffer.createRotated(buffer, true, false, -90);
            } else {
                rotatedBuffer = TextureFrameBuffer.createRotated(buffer, false, true, -90);
            }
        } else {
            rotatedBuffer = TextureFrameBuffer.createRotated(buffer, false, false, -90);
        }
        final VideoFrame frame = new VideoFrame(rotatedBuffer, sensorOrientation, SystemClock.elapsedRealtime());

        reportFrameStats(frame.getTimestampMs());
        if (null != statsReporter) {
            statsReporter.onFrame();
        }

        if (capturerObserver != null) {
            // Unlike the ImageReader path, the fps here is the range maximum divided by
            // fpsDivisor.
            capturerObserver.onFrameCaptured(frame, currentFormat.fpsRange.maxFps / fpsDivisor, isFrontFacing);
        }
        // Both the base buffer and the frame are released after delivery; the observer has to
        // retain the frame if it keeps it beyond the call.
        buffer.release();
        frame.release();
    }

    /**
     * Runs only when EngineConfig.dumpEnabled is set; appends the raw Y, U and V plane bytes of
     * each image to one file in the app's external files directory, opened on the first frame.
     */
    private void dumpFrame(Image image, VideoFrame frame) {
        if (null != image) {
            if (null == dumpChannel) {
                try {
                    dumpChannel = new FileOutputStream(new File(context.getExternalFilesDir(null), StringDecoder.decode(""))).getChannel();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            try {
                dumpChannel.write(image.getPlanes()[0].getBuffer());
                dumpChannel.write(image.getPlanes()[1].getBuffer());
                dumpChannel.write(image.getPlanes()[2].getBuffer());
            } catch (IOException e) {
                e.printStackTrace();
            }
            image.close();
        }

        if (null != frame) {
            if (null != yuvDump) {
                yuvDump.onFrame(frame);
            }
        }
    }

    /**
     * 设置缩放大小
     *
     * @param scaleFactor 缩放比例，有效范围>=0，0->1x
     */
    @Override
    public void setZoom(int scaleFactor) {
        if (scaleFactor < 0) {
            throw new RuntimeException();
        }
        postToCameraThread(() -> applyZoom(scaleFactor));
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (null == focusHelper) {
            focusHelper = new FocusMeteringHelper(cameraCharacteristics, context);
        }
        // Metering uses a larger 300-unit area than focus and gives it weight 500.
        focusHelper.setAreaSize(300);
        RectF areaF = focusHelper.createFocusArea(x, y);
        Rect area = focusHelper.mapRect(areaF);
        MeteringRectangle rectangle = new MeteringRectangle(area, 500);
        postToCameraThread(() -> applyMeteringRegions(rectangle));
    }

    /**
     * Crops a centered region of the active array. Example: a 4000x3000 array at ratio 2.0 gives
     * half sizes 1000 and 750, so the crop is (1000, 750, 3000, 2250), half the width and height,
     * which shows 2x. At ratio 1.0 the crop is the full array.
     */
    private void applyZoom(int scaleFactor) {
        if (null != captureSession) {
            Float ratio = zoomRatios.get(scaleFactor) / 100;
            double scaledWidth = (activeArraySize.width() / (ratio * 2.0));
            double scaledHeight = (activeArraySize.height() / (ratio * 2.0));
            // 计算要放大的区域
            int left = activeArraySize.width() / 2 - (int) scaledWidth;
            int top = activeArraySize.height() / 2 - (int) scaledHeight;
            int right = activeArraySize.width() / 2 + (int) scaledWidth;
            int bottom = activeArraySize.height() / 2 + (int) scaledHeight;
            Rect r = new Rect(left, top, right, bottom);
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, r);
            try {
                applyRepeatingRequest();
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
                Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                return;
            }

            // The current zoom is updated only after the new request is accepted, so a failed
            // request leaves the old value reported.
            currentZoom = scaleFactor;
        }
    }

    private void applyMeteringRegions(MeteringRectangle rectangle) {
        //设置测光区域
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{rectangle});
        try {
            applyRepeatingRequest();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void applyFocusRegions(Rect area) {
        // The focus region carries weight 0, and the start trigger is placed in the repeating
        // request built from the shared builder.
        MeteringRectangle rectangle = new MeteringRectangle(area, 0);
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{rectangle});
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        try {
            applyRepeatingRequest();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMaxZoom() {
        // 0 until a session has built the zoom list, 99 afterwards when zoom is supported.
        return maxZoom;
    }

    @Override
    public int getCurrentZoom() {
        return currentZoom;
    }
}
