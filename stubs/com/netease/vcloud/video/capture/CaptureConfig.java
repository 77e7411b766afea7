// Stand-in for the NetEase video SDK (not served): a capture size and frame-rate range (NV21 preview frames).
package com.netease.vcloud.video.capture;

import android.graphics.ImageFormat;

public class CaptureConfig {

    /** A frame-rate range in frames per 1000 seconds, as the camera reports it. */
    public static class FramerateRange {
        public final int min;
        public final int max;

        public FramerateRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FramerateRange && ((FramerateRange) o).min == min && ((FramerateRange) o).max == max;
        }

        @Override
        public int hashCode() {
            return 31 * min + max;
        }
    }

    public final int width;
    public final int height;
    public final FramerateRange framerate;

    public CaptureConfig(int width, int height, FramerateRange framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    public int imageFormat() {
        return ImageFormat.NV21;
    }

    /** Bytes of one preview frame. */
    public int frameSize() {
        return width * height * ImageFormat.getBitsPerPixel(imageFormat()) / 8;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CaptureConfig)) {
            return false;
        }
        CaptureConfig other = (CaptureConfig) o;
        return width == other.width && height == other.height && framerate.equals(other.framerate);
    }

    @Override
    public int hashCode() {
        return (width * 65497 + height) * 251 + framerate.hashCode();
    }
}
