// Stand-in for the NetEase video SDK (not served): picks the camera's preview size and frame-rate range nearest to a request.
package com.netease.vcloud.video.capture;

import com.netease.vcloud.video.capture.camera.IntPair;

import java.util.List;

public final class SessionIdStore {

    private SessionIdStore() {
    }

    /** The range whose top is nearest to the wanted rate (fps), then the one with the lowest bottom. */
    public static CaptureConfig.FramerateRange pickFpsRange(List<CaptureConfig.FramerateRange> ranges, int fps) {
        CaptureConfig.FramerateRange best = null;
        for (CaptureConfig.FramerateRange range : ranges) {
            if (best == null) {
                best = range;
                continue;
            }
            int d = Math.abs(range.max - fps * 1000);
            int bestD = Math.abs(best.max - fps * 1000);
            if (d < bestD || (d == bestD && range.min < best.min)) {
                best = range;
            }
        }
        return best != null ? best : new CaptureConfig.FramerateRange(0, 0);
    }

    /** The size with the least area difference to width x height. */
    public static IntPair pickPreviewSize(List<IntPair> sizes, int width, int height) {
        IntPair best = null;
        for (IntPair size : sizes) {
            if (best == null || Math.abs(size.getFirst() * size.getSecond() - width * height)
                    < Math.abs(best.getFirst() * best.getSecond() - width * height)) {
                best = size;
            }
        }
        return best != null ? best : new IntPair(width, height);
    }

    /** Among the sizes of the wanted aspect ratio, the nearest; else the nearest of all. */
    public static IntPair pickRatioSize(List<IntPair> sizes, int width, int height) {
        List<IntPair> sameRatio = new java.util.ArrayList<>();
        for (IntPair size : sizes) {
            if ((long) size.getFirst() * height == (long) size.getSecond() * width) {
                sameRatio.add(size);
            }
        }
        return pickPreviewSize(sameRatio.isEmpty() ? sizes : sameRatio, width, height);
    }
}
