/*
 * Static helpers for the legacy Camera API. They convert preview sizes and fps ranges into SDK
 * types, count cameras, and check lens facing.
 */
package com.netease.nrtc.video.camera;

import android.hardware.Camera;

import com.dralefen.StringDecoder;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.util.ArrayList;
import java.util.List;

public class CameraUtils {

    static List<Size> toSizes(List<Camera.Size> list) {
        List<Size> sizeList = new ArrayList<>();
        for (Camera.Size size : list) {
            sizeList.add(new Size(size.width, size.height));
        }
        return sizeList;
    }

    static List<CaptureConfig2.FpsRange> toIntRanges(List<int[]> list) {
        List<CaptureConfig2.FpsRange> rangeList = new ArrayList<>();
        for (int[] range : list) {
            // Each array is read as [min, max] from indices 0 and 1. Legacy ranges are already
            // scaled by 1000, so no factor is applied.
            rangeList.add(new CaptureConfig2.FpsRange(range[0], range[1]));
        }
        return rangeList;
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }


    static boolean isFrontFacing(Camera.CameraInfo info) {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * An id outside 0..count-1, or any failure while reading camera info, yields false instead of
     * an exception.
     */
    public static boolean isFrontCamera(int cameraId) {
        if (cameraId < 0 || cameraId >= getCameraCount()) {
            return false;
        }

        Camera.CameraInfo info1 = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info1);
            return isFrontFacing(info1);
        } catch (Exception e) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + cameraId + StringDecoder.decode("") + e.getMessage());
            return false;
        }
    }
}
