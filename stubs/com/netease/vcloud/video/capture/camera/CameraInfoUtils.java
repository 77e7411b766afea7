// Stand-in for the NetEase IM SDK internals (not served): reads the facing of a camera.
package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

final class CameraInfoUtils {
    static int getFacing(Camera.CameraInfo info) {
        return info.facing;
    }
}
