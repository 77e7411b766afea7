// Stand-in for the NetEase RTC engine's video frame (not served): a pixel buffer with its rotation and capture time.
package com.netease.nrtc.sdk.video;

import android.graphics.ImageFormat;

import com.netease.nrtc.video.frame.JavaI420Buffer;
import com.netease.nrtc.video.frame.JavaNV21Buffer;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoFrame {

    /** Pixels of a frame; the format is an android.graphics.ImageFormat code. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        int getFormat();

        Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight);

        Buffer rotate(int degree);

        Buffer mirror(boolean vertical, boolean horizontal);

        Buffer toFormat(int format);

        void toBytes(byte[] dst);

        void release();
    }

    /** A frame held in a GL texture. */
    public interface TextureBuffer extends Buffer {
        enum Type {OES, RGB}
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampMs;
    private final AtomicInteger refCount = new AtomicInteger(1);

    public VideoFrame(Buffer buffer, int rotation, long timestampMs) {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer is null");
        }
        if (rotation % 90 != 0) {
            throw new IllegalArgumentException("rotation must be a multiple of 90");
        }
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampMs = timestampMs;
    }

    /** Wraps bytes of the given format (NV21 or I420) as a buffer. */
    public static Buffer asBuffer(byte[] data, int format, int width, int height) throws IllegalAccessException {
        if (format == ImageFormat.NV21) {
            return JavaNV21Buffer.wrap(data, width, height);
        }
        if (format == ImageFormat.YUV_420_888) {
            return JavaI420Buffer.wrap(data, width, height);
        }
        throw new IllegalAccessException("unsupported format " + format);
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }

    /** One more holder: the buffer is released with the last release. */
    public void retain() {
        refCount.incrementAndGet();
    }

    public void release() {
        if (refCount.decrementAndGet() == 0) {
            buffer.release();
        }
    }
}
