// Stand-in for the NetEase RTC engine's I420 frame buffer (not served): Y, U and V planes in Java memory, with crop/scale, rotate and mirror done in Java.
package com.netease.nrtc.video.frame;

import android.graphics.ImageFormat;

import com.netease.nrtc.sdk.video.VideoFrame;

import java.nio.ByteBuffer;

public class JavaI420Buffer implements VideoFrame.Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;

    private JavaI420Buffer(int width, int height, ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        this.width = width;
        this.height = height;
        this.dataY = y;
        this.dataU = u;
        this.dataV = v;
    }

    public static JavaI420Buffer create(int width, int height) {
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        return new JavaI420Buffer(width, height, ByteBuffer.allocateDirect(width * height),
                ByteBuffer.allocateDirect(cw * ch), ByteBuffer.allocateDirect(cw * ch));
    }

    /** Copies tightly packed I420 bytes. */
    public static JavaI420Buffer wrap(byte[] data, int width, int height) {
        JavaI420Buffer buffer = create(width, height);
        int ySize = width * height;
        int cSize = buffer.dataU.capacity();
        buffer.dataY.put(data, 0, ySize).rewind();
        buffer.dataU.put(data, ySize, cSize).rewind();
        buffer.dataV.put(data, ySize + cSize, cSize).rewind();
        return buffer;
    }

    public ByteBuffer getDataY() {
        return dataY;
    }

    public ByteBuffer getDataU() {
        return dataU;
    }

    public ByteBuffer getDataV() {
        return dataV;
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
        return ImageFormat.YUV_420_888;
    }

    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
        JavaI420Buffer out = create(scaleWidth, scaleHeight);
        for (int plane = 0; plane < 3; plane++) {
            int shift = plane == 0 ? 0 : 1;
            int srcStride = plane == 0 ? width : (width + 1) / 2;
            int dstW = plane == 0 ? scaleWidth : (scaleWidth + 1) / 2;
            int dstH = plane == 0 ? scaleHeight : (scaleHeight + 1) / 2;
            ByteBuffer src = plane(plane);
            ByteBuffer dst = out.plane(plane);
            for (int y = 0; y < dstH; y++) {
                int sy = ((cropY >> shift) + y * (cropHeight >> shift) / Math.max(dstH, 1));
                for (int x = 0; x < dstW; x++) {
                    int sx = ((cropX >> shift) + x * (cropWidth >> shift) / Math.max(dstW, 1));
                    dst.put(y * dstW + x, src.get(sy * srcStride + sx));
                }
            }
        }
        return out;
    }

    @Override
    public VideoFrame.Buffer rotate(int degree) {
        int deg = ((degree % 360) + 360) % 360;
        boolean swap = deg % 180 != 0;
        JavaI420Buffer out = swap ? create(height, width) : create(width, height);
        for (int plane = 0; plane < 3; plane++) {
            int w = plane == 0 ? width : (width + 1) / 2;
            int h = plane == 0 ? height : (height + 1) / 2;
            int outW = swap ? h : w;
            ByteBuffer src = plane(plane);
            ByteBuffer dst = out.plane(plane);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int dx;
                    int dy;
                    if (deg == 90) {
                        dx = h - 1 - y;
                        dy = x;
                    } else if (deg == 180) {
                        dx = w - 1 - x;
                        dy = h - 1 - y;
                    } else if (deg == 270) {
                        dx = y;
                        dy = w - 1 - x;
                    } else {
                        dx = x;
                        dy = y;
                    }
                    dst.put(dy * outW + dx, src.get(y * w + x));
                }
            }
        }
        return out;
    }

    @Override
    public VideoFrame.Buffer mirror(boolean vertical, boolean horizontal) {
        JavaI420Buffer out = create(width, height);
        for (int plane = 0; plane < 3; plane++) {
            int w = plane == 0 ? width : (width + 1) / 2;
            int h = plane == 0 ? height : (height + 1) / 2;
            ByteBuffer src = plane(plane);
            ByteBuffer dst = out.plane(plane);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int sx = horizontal ? w - 1 - x : x;
                    int sy = vertical ? h - 1 - y : y;
                    dst.put(y * w + x, src.get(sy * w + sx));
                }
            }
        }
        return out;
    }

    @Override
    public VideoFrame.Buffer toFormat(int format) {
        if (format == ImageFormat.NV21) {
            byte[] nv21 = new byte[width * height + 2 * dataU.capacity()];
            int ySize = width * height;
            for (int i = 0; i < ySize; i++) {
                nv21[i] = dataY.get(i);
            }
            for (int i = 0; i < dataU.capacity(); i++) {
                nv21[ySize + 2 * i] = dataV.get(i);
                nv21[ySize + 2 * i + 1] = dataU.get(i);
            }
            return JavaNV21Buffer.wrap(nv21, width, height);
        }
        return this;
    }

    @Override
    public void toBytes(byte[] dst) {
        int offset = 0;
        for (int plane = 0; plane < 3; plane++) {
            ByteBuffer src = plane(plane).duplicate();
            src.rewind();
            int n = src.remaining();
            src.get(dst, offset, n);
            offset += n;
        }
    }

    @Override
    public void release() {
    }

    private ByteBuffer plane(int index) {
        return index == 0 ? dataY : index == 1 ? dataU : dataV;
    }
}
