/*
 * Runnable that hands one camera frame from a SurfaceTexture to the capturer's observer, together
 * with size, sensor and display orientation, facing and a timestamp. While capture is stopped, it
 * logs and consumes the frame instead. The first delivered frame is announced once to the events
 * handler through the owner's firstFrameReported flag.
 */
package com.netease.vcloud.video.capture.camera;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.AbstractLog;

class FrameDeliveryTask implements Runnable {
    final CameraCapturer owner;
    final SurfaceTexture texture;

    FrameDeliveryTask(CameraCapturer cameraCapturer, SurfaceTexture surfaceTexture) {
        this.owner = cameraCapturer;
        this.texture = surfaceTexture;
    }

    @Override
    public void run() {
        if (!this.owner.capturing.get()) {
            AbstractLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            try {
                // Consume the pending frame so the texture is not left stalled.
                this.texture.updateTexImage();
            } catch (Exception ignored) {
            }
        } else {
            // The flag is set only when a handler exists, so frames delivered before a handler is
            // set do not use up the first-frame event.
            if (!(this.owner.eventsHandler == null || this.owner.firstFrameReported)) {
                this.owner.eventsHandler.onFirstFrameAvailable();
                this.owner.firstFrameReported = true;
            }
            // The timestamp is the elapsedRealtime value in milliseconds taken when this task
            // runs, not when the camera produced the frame.
            this.owner.observer.onTextureFrameCaptured(this.owner.textureId, this.texture, this.owner.captureConfig.width, this.owner.captureConfig.height, this.owner.cameraInfo.orientation, this.owner.displayOrientation, CameraInfoUtils.getFacing(this.owner.cameraInfo), SystemClock.elapsedRealtime());
        }
    }
}
