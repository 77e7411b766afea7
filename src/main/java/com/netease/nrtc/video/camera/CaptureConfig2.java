/*
 * Holds one capture format: frame size, a frame-rate range scaled by 1000, and a name, from which
 * the constructors pick the image format: YUV_420_888 when the name equals one fixed string, NV21
 * for any other. getBufferSize computes the bytes per frame once and caches them. Two configs are
 * equal when size, range and name match.
 */
package com.netease.nrtc.video.camera;

import android.graphics.ImageFormat;

import com.dralefen.StringDecoder;

/**
 * 采集参数配置
 */
public class CaptureConfig2 {

    /**
     * Zero marks the size as not yet computed; a zero-area config recomputes zero on each call.
     */
    private int cachedBufferSize = 0;

    public final int width;
    public final int height;
    public final FpsRange fpsRange;
    public final String name;
    public final int imageFormat;

    public CaptureConfig2(String name, int width, int height, FpsRange fpsRange) {
        this.width = width;
        this.height = height;
        this.fpsRange = fpsRange;
        this.name = name;
        if (name.equals(StringDecoder.decode(""))) {
            imageFormat = ImageFormat.YUV_420_888;
        } else {
            imageFormat = ImageFormat.NV21;
        }
    }

    /**
     * Builds the FpsRange from the two values, which are taken as already scaled by 1000 like
     * FpsRange's fields.
     */
    public CaptureConfig2(String name, int width, int height, int minfps, int maxfps) {
        this.width = width;
        this.height = height;
        this.fpsRange = new FpsRange(minfps, maxfps);
        this.name = name;
        if (name.equals(StringDecoder.decode(""))) {
            imageFormat = ImageFormat.YUV_420_888;
        } else {
            imageFormat = ImageFormat.NV21;
        }
    }

    /**
     * 帧缓存大小
     */
    public int getBufferSize() {
        if (cachedBufferSize == 0) {
            cachedBufferSize = computeBufferSize(width, height, imageFormat);
        }
        return cachedBufferSize;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CaptureConfig2)) {
            return false;
        }
        CaptureConfig2 otherConfig = (CaptureConfig2) o;
        // imageFormat is left out because it follows from name.
        return this.width == otherConfig.width && this.height == otherConfig.height
                && this.fpsRange.equals(otherConfig.fpsRange)
                && this.name.equals(otherConfig.name);
    }

    @Override
    public int hashCode() {
        // Uses width, height and the range but not name, so equal configs still hash equally.
        return (this.width * 65497 + this.height) * 251 + 1 + this.fpsRange.hashCode();
    }

    @Override
    public String toString() {
        return width + StringDecoder.decode("") + height + StringDecoder.decode("") + fpsRange
                + StringDecoder.decode("") + name;
    }

    private static int computeBufferSize(int width, int height, int format) {
        if (format == ImageFormat.NV21 || format == ImageFormat.YUV_420_888) {
            // For example, 640x480 NV21 at 12 bits per pixel gives 640*480*12/8 = 460800 bytes.
            return (width * height * ImageFormat.getBitsPerPixel(format)) / 8;
        } else {
            // Any other format throws, though both constructors only set NV21 or YUV_420_888.
            throw new UnsupportedOperationException(StringDecoder.decode(""));
        }
    }

    /**
     * Class to represent a framerate range.
     */
    public static class FpsRange {

        /**
         * 最小帧率，放大 1000 倍
         */
        public int minFps;

        /**
         * 最大帧率，放大 1000 倍
         */
        public int maxFps;

        public FpsRange(int min, int max) {
            this.minFps = min;
            this.maxFps = max;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof FpsRange)) {
                return false;
            }

            FpsRange otherFpsRange = (FpsRange) o;
            return this.minFps == otherFpsRange.minFps && this.maxFps == otherFpsRange.maxFps;
        }

        @Override
        public int hashCode() {
            // Uses only minFps and maxFps, so equal ranges give equal hashes.
            return this.minFps * 65537 + 1 + this.maxFps;
        }

        @Override
        public String toString() {
            // Divides by 1000 for display, so 30000 prints as 30.0.
            return StringDecoder.decode("") + (minFps / 1000.0f) + StringDecoder.decode("")
                    + (maxFps / 1000.0f) + StringDecoder.decode("");
        }
    }

}
