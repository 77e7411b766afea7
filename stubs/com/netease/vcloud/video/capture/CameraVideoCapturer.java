// Stand-in for the NetEase video SDK's camera capturer type (not served): the calls of a camera capturer and the callbacks it reports to.
package com.netease.vcloud.video.capture;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.SurfaceView;

public interface CameraVideoCapturer {

    /** Told where a tap-to-focus ended (null when it failed). */
    interface AreaFocusCallback {
        void FocusArea(Rect focusRect);
    }

    /** Camera events of a capturer. */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraOpening(int cameraId);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    /** Told how a camera switch ended. */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void initialize(Context applicationContext, CapturerObserver capturerObserver, SurfaceView surfaceView);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void dispose();

    void onConfigurationChanged();

    SurfaceTexture getCameraTexture();

    int getCurrentZoom();

    int getMaxZoom();

    void setZoom(int value);

    int getExposureCompensation();

    int getMaxExposureCompensation();

    int getMinExposureCompensation();

    void setExposureCompensation(int value);

    void setAutoFocus(boolean enable);

    void setCallbackBufferNum(int num);

    int setFlash(boolean enable);

    void setFocus();

    void setFocusArea(float x, float y, int orientation);

    void setFocusAreaCallback(AreaFocusCallback callback);

    void setSupportedSizeRatio(boolean enable);
}
