/*
 * Turns a camera error code into a message, logs it and forwards it to the capturer's events
 * handler when one is set.
 */
package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.AbstractLog;

class CameraErrorCallback implements Camera.ErrorCallback {
    final CameraCapturer owner;

    CameraErrorCallback(CameraCapturer cameraCapturer) {
        this.owner = cameraCapturer;
    }

    @Override
    public void onError(int error, Camera camera) {
        String message;
        // 100 is Camera.CAMERA_ERROR_SERVER_DIED
        if (error == 100) {
            message = StringDecoder.decode("");
        } else {
            // Every other code gets a decoded prefix followed by the number itself, so code 2
            // yields a message ending in 2.
            message = StringDecoder.decode("") + error;
        }
        AbstractLog.e(StringDecoder.decode(""), message);
        // The handler is read from the capturer each time an error arrives, so a handler set after
        // this callback was registered still receives errors.
        if (this.owner.eventsHandler != null) {
            this.owner.eventsHandler.onCameraError(message);
        }
    }
}
