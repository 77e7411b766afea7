// Stand-in for the Agora capture framework (Agora sample code, not served): one camera frame as a texture.
package io.agora.capture.video.camera;

import android.graphics.SurfaceTexture;

public class VideoCaptureFrame {
    public VideoCaptureFormat format;
    public int textureId;
    public SurfaceTexture surfaceTexture;
    public float[] textureTransform;
    public int rotation;

    public VideoCaptureFrame(VideoCaptureFormat format, int textureId, SurfaceTexture surfaceTexture, float[] textureTransform, int rotation) {
        this.format = format;
        this.textureId = textureId;
        this.surfaceTexture = surfaceTexture;
        this.textureTransform = textureTransform;
        this.rotation = rotation;
    }
}
