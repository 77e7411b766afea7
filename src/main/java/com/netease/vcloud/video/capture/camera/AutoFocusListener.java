/*
 * Receives the result of a tap-to-focus run started by CameraFocusController. It passes the
 * controller's screen-space focusRect to the area callback on success, or null on failure. It then
 * cancels that focus run and switches the camera to a decoded focus mode when the camera lists
 * that mode as supported.
 */
package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.AbstractLog;

import java.util.List;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraFocusController focusManager;

    AutoFocusListener(CameraFocusController cameraFocusController) {
        this.focusManager = cameraFocusController;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        AbstractLog.i(this.focusManager.tag, StringDecoder.decode("") + success + StringDecoder.decode("") + this.focusManager.focusRect);
        if (this.focusManager.areaFocusCallback != null) {
            this.focusManager.areaFocusCallback.FocusArea(success ? this.focusManager.focusRect : null);
        }
        // Exceptions from the camera calls below are logged, not rethrown, and the area callback
        // above has already run by then.
        try {
            camera.cancelAutoFocus();
            camera.autoFocus(null);
            Camera.Parameters parameters = camera.getParameters();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null && supportedFocusModes.contains(StringDecoder.decode(""))) {
                parameters.setFocusMode(StringDecoder.decode(""));
                AbstractLog.i(this.focusManager.tag, StringDecoder.decode(""));
            }
            // Parameters are applied through the controller's camera field, not the camera
            // argument; after a reset that field is null, and the resulting exception ends in the
            // catch below.
            this.focusManager.camera.setParameters(parameters);
        } catch (Exception e) {
            AbstractLog.e(this.focusManager.tag, StringDecoder.decode(""), e);
        }
    }
}
