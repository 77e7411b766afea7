// Stand-in for the NetEase video SDK (not served): camera count, facing and the camera's supported sizes and rates as the capturer's types.
package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.netease.vcloud.video.capture.CaptureConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the camera count and facing, and turns the camera's fps ranges and sizes into
 * FramerateRange and IntPair lists, which are empty when given null.
 */
final class CameraUtils {

    private CameraUtils() {
    }

    static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    static boolean isFrontFacing(Camera.CameraInfo info) {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    static List<CaptureConfig.FramerateRange> toFpsRanges(List<int[]> ranges) {
        List<CaptureConfig.FramerateRange> out = new ArrayList<>();
        if (ranges != null) {
            for (int[] range : ranges) {
                out.add(new CaptureConfig.FramerateRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
            }
        }
        return out;
    }

    static List<IntPair> toIntPairs(List<Camera.Size> sizes) {
        List<IntPair> out = new ArrayList<>();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                out.add(new IntPair(size.width, size.height));
            }
        }
        return out;
    }
}
