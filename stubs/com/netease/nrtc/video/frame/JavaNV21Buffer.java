// Stand-in for the NetEase RTC engine's NV21 frame buffer (not served): camera preview bytes; work on them goes through I420.
package com.netease.nrtc.video.frame;

import android.graphics.ImageFormat;

import com.netease.nrtc.sdk.video.VideoFrame;

public class JavaNV21Buffer implements VideoFrame.Buffer {
    private final byte[] data;
    private final int width;
    private final int height;

    private JavaNV21Buffer(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public static JavaNV21Buffer wrap(byte[] data, int width, int height) {
        return new JavaNV21Buffer(data, width, height);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getFormat() {
        return ImageFormat.NV21;
    }

    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
        return toI420().cropAndScale(cropX, cropY, cropWidth, cropHeight, scaleWidth, scaleHeight);
    }

    @Override
    public VideoFrame.Buffer rotate(int degree) {
        return toI420().rotate(degree);
    }

    @Override
    public VideoFrame.Buffer mirror(boolean vertical, boolean horizontal) {
        return toI420().mirror(vertical, horizontal);
    }

    @Override
    public VideoFrame.Buffer toFormat(int format) {
        return format == ImageFormat.NV21 ? this : toI420();
    }

    @Override
    public void toBytes(byte[] dst) {
        System.arraycopy(data, 0, dst, 0, Math.min(data.length, dst.length));
    }

    @Override
    public void release() {
    }

    private JavaI420Buffer toI420() {
        JavaI420Buffer out = JavaI420Buffer.create(width, height);
        int ySize = width * height;
        out.getDataY().put(data, 0, ySize).rewind();
        int chroma = out.getDataU().capacity();
        for (int i = 0; i < chroma; i++) {
            out.getDataV().put(i, data[ySize + 2 * i]);
            out.getDataU().put(i, data[ySize + 2 * i + 1]);
        }
        return out;
    }
}
