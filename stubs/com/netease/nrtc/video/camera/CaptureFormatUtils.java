// Stand-in for the NetEase RTC engine's capture format chooser (not served): picks the closest camera size and fps range to a request.
package com.netease.nrtc.video.camera;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.netease.yunxin.base.utils.Size;

import java.util.List;

public final class CaptureFormatUtils {
    private CaptureFormatUtils() {
    }

    /** How many cameras the device has; a front camera (id 1) needs two. */
    public static int getHardwareLevel() {
        return CameraUtils.getCameraCount();
    }

    /** The range whose top is nearest the wanted fps (ranges in fps x 1000), then the lowest bottom. */
    public static CaptureConfig2.FpsRange selectFpsRange(List<CaptureConfig2.FpsRange> ranges, int fps) {
        int target = fps * 1000;
        CaptureConfig2.FpsRange best = null;
        for (CaptureConfig2.FpsRange range : ranges) {
            if (best == null) {
                best = range;
                continue;
            }
            int diff = Math.abs(range.maxFps - target);
            int bestDiff = Math.abs(best.maxFps - target);
            if (diff < bestDiff || (diff == bestDiff && range.minFps < best.minFps)) {
                best = range;
            }
        }
        return best != null ? best : new CaptureConfig2.FpsRange(0, target);
    }

    /** The size nearest the wanted width and height. */
    public static Size selectSize(List<Size> sizes, int width, int height) {
        Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Size size : sizes) {
            int diff = Math.abs(size.getWidth() - width) + Math.abs(size.getHeight() - height);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best != null ? best : new Size(width, height);
    }

    /** The video encoder the device offers: 1 a hardware H.264 encoder, 0 none (software). */
    public static int getType() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
