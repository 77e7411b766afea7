/*
 * Autofocus callback that only logs a warning when focus fails; a successful result is ignored and
 * the camera is left as it is.
 */
package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.AbstractLog;

class FocusFailureListener implements Camera.AutoFocusCallback {
    final CameraCapturer owner;

    FocusFailureListener(CameraCapturer cameraCapturer) {
        this.owner = cameraCapturer;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (!success) {
            AbstractLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
