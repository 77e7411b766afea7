// Stand-in for the NetEase video SDK (not served): where a capturer hands its state and frames.
package com.netease.vcloud.video.capture;

import android.graphics.SurfaceTexture;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onByteBufferFrameCaptured(int textureId, byte[] data, CaptureConfig config, int cameraOrientation,
            int displayOrientation, boolean frontFacing, long timestampMs);

    void onTextureFrameCaptured(int textureId, SurfaceTexture texture, int width, int height, int cameraOrientation,
            int displayOrientation, int facing, long timestampMs);
}
