/*
 * Wraps a Camera1 or Camera2 capturer, forwards the camera control calls to it, and watches its
 * start and error events so it can restart or replace it. initialize stores the context, texture
 * helper and observer, then hooks the inner capturer's events to the listener field. startCapture
 * arms a start timeout, which onCaptureStarted cancels. On an error event the listener chooses to
 * retry the same type, fall back from Camera2 to Camera1, or report the error, and posts
 * retryTask. retryTask runs switchCapturer, which builds and re-initializes a new inner capturer
 * and posts restartTask to call startCapture again, all on the main looper.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dralefen.StringDecoder;
import com.netease.nrtc.device.ConfigKeys;
import com.netease.nrtc.device.ReportManager;
import com.netease.nrtc.sdk.video.CameraVideoCapturer;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.capture.VideoCapturerBase;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.yunxin.base.trace.Trace;

import java.util.concurrent.atomic.AtomicBoolean;

public class AutoSwitchCapturer extends VideoCapturerBase {

    /**
     * Delay after startCapture before startTimeoutTask reports an error; onCaptureStarted, onError
     * and stopCapture cancel it.
     */
    private final int startTimeoutMs = 4000;

    /** 收到失败事件后, 重试的间隔  */
    private final int retryDelayMs = 500;

    /** 切换采集方案后, 重启采集的间隔  */
    private final int restartDelayMs = 1000;

    /** 收到失败事件后, 重试的次数  */
    private final int maxRetryCount = 1;

    /**
     * Set by initialize and cleared by stopCapture, onError and switchCapturer; startCapture does
     * nothing while it is false, and initialize does nothing while it is true.
     */
    private final AtomicBoolean initialized;

    /**
     * Set when startCapture begins and again on onCaptureStarted; a second startCapture is ignored
     * until stopCapture, onError or switchCapturer clears it.
     */
    private final AtomicBoolean capturing;
    /**
     * UI线程Handler, 用于异步延迟的逻辑执行
     */
    private Handler handler;

    /**
     * 当采集参数变化时，缓存的参数
     */
    private int captureWidth;
    private int captureHeight;
    private int captureFps;
    /**
     * Type of the inner capturer in use; switchCapturer updates it only after the new capturer is
     * built and its restart is posted.
     */
    private Type currentType;
    private CaptureConfig2 currentConfig;
    /**
     * Target chosen by the error listener and read by retryTask: equal to currentType for a plain
     * retry, CAMERA1 for a fallback.
     */
    private Type nextType;
    private CameraVideoCapturer capturer;
    /**
     * Starts as the constructor argument and becomes true after a LOW_PERFORMANCE error; capturers
     * built by switchCapturer are created with it.
     */
    private boolean lowPerformance;
    /**
     * Same-type retries left before falling back or reporting; starts at maxRetryCount and is
     * refilled after a fallback to Camera1.
     */
    private int fallbackRetries;
    /**
     * Kept from initialize so switchCapturer can initialize a replacement capturer with the same
     * arguments.
     */
    private Context appContext;
    private SurfaceTextureHelper textureHelper;
    private IVideoCapturer.VideoCapturerObserver capturerObserver;

    /**
     * Uses Camera2 whenever isCamera2Supported allows it, otherwise Camera1.
     */
    public AutoSwitchCapturer(boolean mirror, boolean lowPerformance) {
        super(mirror, lowPerformance);
        initialized = new AtomicBoolean();
        capturing = new AtomicBoolean();
        if (isCamera2Supported()) {
            this.capturer = new Camera2Capturer(mirror, lowPerformance);
            currentType = capturer.getType();
            this.lowPerformance = lowPerformance;
        } else {
            this.capturer = new Camera1Capturer(mirror, lowPerformance);
            currentType = capturer.getType();
            this.lowPerformance = lowPerformance;
        }
        fallbackRetries = maxRetryCount;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uses Camera2 only if it is both requested and supported; any other requested type gives
     * Camera1.
     */
    public AutoSwitchCapturer(boolean mirror, Type captureType, boolean lowPerformance) {
        super(mirror, lowPerformance);
        initialized = new AtomicBoolean();
        capturing = new AtomicBoolean();
        if (!isCamera2Supported() || Type.CAMERA2 != captureType) {
            this.capturer = new Camera1Capturer(mirror, lowPerformance);
            currentType = capturer.getType();
            this.lowPerformance = lowPerformance;
        } else {
            this.capturer = new Camera2Capturer(mirror, lowPerformance);
            currentType = capturer.getType();
            this.lowPerformance = lowPerformance;
        }
        fallbackRetries = maxRetryCount;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Without the config key, Camera2 needs API level 21 (Lollipop) or higher; when the key is
     * present, the stored boolean must also be false, with false as the read default.
     */
    private boolean isCamera2Supported() {
        boolean support = true;
        if (ReportManager.containsKey(ConfigKeys.dtxEnabled)) {
            support = !ReportManager.getBoolean(ConfigKeys.dtxEnabled, false)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                support = false;
            }
        }
        return support;
    }

    @Override
    public void changeCaptureFormat(int width, int height, int frameRate) {
        // Cached for restarts, though switchCapturer overwrites these from the last known config
        // when one exists.
        captureWidth = width;
        captureHeight = height;
        captureFps = frameRate;
        if (capturer != null) capturer.changeCaptureFormat(width, height, frameRate);
    }

    @Override
    public void dispose() {
        if (capturer != null) capturer.dispose();
    }

    @Override
    public Object getCurrentConfig() {
        // Refreshes the cached config from the inner capturer, so the last value is still returned
        // while no capturer exists.
        if (capturer != null) {
            currentConfig = (CaptureConfig2) capturer.getCurrentConfig();
        }
        return currentConfig;
    }

    @Override
    public int getCurrentZoom() {
        if (capturer != null) return capturer.getCurrentZoom();
        return -1;
    }

    @Override
    public int getMaxZoom() {
        if (capturer != null) return capturer.getMaxZoom();
        return -1;
    }

    @Override
    public String getName() {
        // Appends a suffix chosen by the lowPerformance flag to the inner capturer's name.
        if (capturer != null)
            return capturer.getName() + StringDecoder.decode(lowPerformance ? "" : "");
        return null;
    }

    @Override
    public Type getType() {
        if (capturer != null) return capturer.getType();
        return null;
    }

    @Override
    public boolean hasMultipleCameras() {
        if (capturer != null) return capturer.hasMultipleCameras();
        return false;
    }

    @Override
    public void initialize(Context context, SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver observer) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // A null context throws before the initialized flag is set, so a later call with a context
        // can still proceed.
        if (context == null) throw new RuntimeException(StringDecoder.decode(""));
        // getAndSet makes a repeat call a no-op until stopCapture, onError or switchCapturer
        // clears the flag.
        if (initialized.getAndSet(true)) {
            // 已初始化
            Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // Stored so switchCapturer can run this method again for a replacement capturer.
        this.appContext = context;
        this.textureHelper = surfaceTextureHelper;
        this.capturerObserver = observer;
        if (capturer != null) {
            capturer.initialize(context, surfaceTextureHelper, observer);
            // Routing the inner capturer's events to the listener field is what drives the retry
            // and fallback logic.
            if (capturer instanceof CameraControl) {
                if (null != listener) {
                    ((CameraControl) capturer).setEventCallback(listener);
                }
            }
            // Passes this wrapper's error callback and event listener on, when either is set, so
            // the inner capturer reports to the same receivers.
            if (capturer instanceof VideoCapturerBase) {
                if (null != errorCallback || null != eventListener) {
                    ((VideoCapturerBase) capturer).setCallbacks(errorCallback, eventListener);
                }
            }
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public int setFlash(boolean isOn) {
        if (capturer != null) return capturer.setFlash(isOn);
        return -1;
    }

    @Override
    public void setFocusAreas(float x, float y) {
        if (capturer != null) capturer.setFocusAreas(x, y);
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (capturer != null) capturer.setMeteringAreas(x, y);
    }

    @Override
    public void setZoom(int zoom) {
        if (capturer != null) capturer.setZoom(zoom);
    }

    @Override
    public void startCapture(int width, int height, int frameRate) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));

        // Requires initialize first; stopCapture clears the flag, so capture cannot start again
        // without a new initialize.
        if (!initialized.get()) {
            Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        if (capturing.getAndSet(true)) {
            Trace.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // 启动超时则上报错误
        handler.postDelayed(startTimeoutTask, startTimeoutMs);

        // Cached so restartTask can start the same format after a switch.
        captureWidth = width;
        captureHeight = height;
        captureFps = frameRate;
        if (capturer != null) {
            capturer.startCapture(width, height, frameRate);
            // Read right after starting so switchCapturer can recover the actual size and frame
            // rate.
            currentConfig = (CaptureConfig2) capturer.getCurrentConfig();
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void stopCapture() throws InterruptedException {
        // Cancels the pending timeout and restart before stopping, then clears both flags, so the
        // next start needs initialize again.
        handler.removeCallbacks(startTimeoutTask);
        handler.removeCallbacks(restartTask);
        if (capturer != null) capturer.stopCapture();
        initialized.set(false);
        capturing.set(false);
    }

    @Override
    public int switchCamera() {
        if (capturer != null) return capturer.switchCamera();
        return -1;
    }

    /**
     * Receives the inner capturer's events; initialize attaches it to each new capturer.
     */
    CapturerListener listener = new CapturerListener() {
        @Override
        public void onCaptureStarted() {
            Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + String.valueOf(currentType)
                    + StringDecoder.decode("") + lowPerformance);
            capturing.set(true);
            // The start succeeded, so the pending timeout and any queued restart are dropped.
            handler.removeCallbacks(startTimeoutTask);
            handler.removeCallbacks(restartTask);
        }

        @Override
        public void onError(CapturerErrorType errorType, String errorMsg) {
            Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + errorType + StringDecoder.decode("") + errorMsg);
            // Both flags are cleared so the initialize and startCapture run by the retry pass
            // their guards.
            initialized.set(false);
            capturing.set(false);
            handler.removeCallbacks(startTimeoutTask);
            handler.removeCallbacks(restartTask);

            // With maxRetryCount 1, a Camera2 capturer that keeps failing goes: the first error
            // retries Camera2, the second falls back to Camera1 and refills the count, the third
            // retries Camera1, and the fourth reports through errorCallback.
            switch (errorType) {
                case ERROR:
                case FREEZE:
                    if (fallbackRetries > 0) {
                        fallbackRetries--;
                        nextType = currentType;
                        // 预期为重试
                        handler.postDelayed(retryTask, retryDelayMs);
                    } else {
                        if (currentType == Type.CAMERA2) {
                            nextType = Type.CAMERA1;
                            // 预期为回退
                            handler.postDelayed(retryTask, retryDelayMs);
                            // 当回退到 Camera1 时, 仅保留有限次的重试
                            fallbackRetries = maxRetryCount;
                        } else {
                            initialized.set(false);
                            capturing.set(false);
                            if (errorCallback != null) errorCallback.onError(errorMsg);
                            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    }
                    break;
                // Falls back to Camera1 without using up a retry.
                case NO_CAMERA2:
                    nextType = Type.CAMERA1;
                    // 预期为回退
                    handler.postDelayed(retryTask, retryDelayMs);
                    break;
                // Handled once: the flag is raised and the same type is rebuilt, and later
                // LOW_PERFORMANCE events are ignored.
                case LOW_PERFORMANCE:
                    if (!lowPerformance) {
                        lowPerformance = true;
                        nextType = currentType;
                        // 预期为重试
                        handler.postDelayed(retryTask, retryDelayMs);
                    }
                default:
            }
        }
    };

    /**
     * 启动超时任务, 超时仍未启动时上报错误
     */
    private final Runnable startTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Only reports the timeout; the capture is not stopped or switched here.
            Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + String.valueOf(currentType));
            if (errorCallback != null) errorCallback.onError(StringDecoder.decode(""));
        }
    };

    /**
     * 重试任务.
     * 收到采集失败消息后, 触发失败处理状态机, 通过该重试任务来重启指定的采集方案.
     */
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // Passes the current flag, so switchCapturer keeps lowPerformance as the listener set
            // it.
            switchCapturer(currentType, nextType, lowPerformance);
        }
    };

    /**
     * 重启任务, 用于切换采集器后重新开始采集
     */
    private final Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            // Re-enters the normal start path, so the start timeout is armed again for the new
            // capturer.
            startCapture(captureWidth, captureHeight, captureFps);
        }
    };

    /**
     * 切换采集方案
     *
     * @param from 当前方案
     * @param to   切换后的采集方案
     */
    private void switchCapturer(Type from, Type to, boolean lowPerformance) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + from + StringDecoder.decode("") + to);
        if (capturer != null) {
            try {
                // The config is read before stopping so the old size and rate carry over; an
                // exception while stopping is only printed and the switch goes on.
                currentConfig = (CaptureConfig2) capturer.getCurrentConfig();
                capturer.stopCapture();
                capturer = null;
                initialized.set(false);
                capturing.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (currentConfig != null) {
            captureWidth = currentConfig.width;
            captureHeight = currentConfig.height;
            // maxFps is scaled by 1000, so 30000 becomes 30 fps.
            captureFps = currentConfig.fpsRange.maxFps / 1000;
        }
        // Any type other than CAMERA2 yields a Camera1 capturer.
        switch (to) {
            case CAMERA1:
                capturer = new Camera1Capturer(mirror, this.lowPerformance);
                break;
            case CAMERA2:
                capturer = new Camera2Capturer(mirror, this.lowPerformance);
                break;
            default:
                capturer = new Camera1Capturer(mirror, this.lowPerformance);
                break;
        }

        // Passes its guard because the flags were cleared above or by onError, and it reattaches
        // the listener to the new capturer.
        initialize(appContext, textureHelper, capturerObserver);

        // Removing first keeps only one pending restart, delayed by restartDelayMs.
        handler.removeCallbacks(restartTask);
        handler.postDelayed(restartTask, restartDelayMs);
        currentType = to;
        this.lowPerformance = lowPerformance;
    }

}
