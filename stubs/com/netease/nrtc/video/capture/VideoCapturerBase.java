// Stand-in for the NetEase RTC engine's capturer base (not served): the flags, context, helper and listeners its camera capturers share.
package com.netease.nrtc.video.capture;

import android.content.Context;
import android.graphics.Rect;

import com.netease.nrtc.sdk.video.CameraVideoCapturer;
import com.netease.nrtc.video.camera.CapturerErrorType;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public abstract class VideoCapturerBase extends CameraVideoCapturer {

    /** Told where a tap-to-focus ended (null when it failed). */
    public interface FocusListener {
        void onFocusResult(Rect focusRect);
    }

    /** Camera events of a capturer. */
    public interface CaptureEventListener {
        void onCameraFreezed(String msg);

        void onCameraDisconnected(String err);

        void onCameraError(String err);

        void onCameraClosed();

        void onFirstFrameAvailable();

        default void onCameraOpened(String cameraId) {
        }
    }

    /** Told how a camera switch ended. */
    public interface CaptureObserver {
        void onSwitchDone(boolean front);

        void onSwitchError(String sub);
    }

    /** Told when a capturer started or failed, so a switcher can retry or fall back. */
    public interface CapturerListener {
        void onCaptureStarted();

        void onError(CapturerErrorType errorType, String errorMsg);
    }

    /** A capturer that reports to a CapturerListener. */
    public interface CameraControl {
        void setEventCallback(CapturerListener listener);
    }

    /** Told when capture has failed for good. */
    public interface ErrorCallback {
        void onError(String msg);
    }

    protected final boolean mirror;
    protected final boolean textureMode;
    protected Context context;
    protected SurfaceTextureHelper surfaceTextureHelper;
    protected CaptureEventListener eventListener;
    protected CaptureObserver cameraObserver;
    protected ErrorCallback errorCallback;

    protected VideoCapturerBase(boolean mirror, boolean textureMode) {
        this.mirror = mirror;
        this.textureMode = textureMode;
    }

    public void setCaptureListeners(CaptureEventListener listener, CaptureObserver observer) {
        this.eventListener = listener;
        this.cameraObserver = observer;
    }

    public void setCallbacks(ErrorCallback errorCallback, CaptureEventListener eventListener) {
        this.errorCallback = errorCallback;
        this.eventListener = eventListener;
    }
}
