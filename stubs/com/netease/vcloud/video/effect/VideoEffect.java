// Stand-in for the NetEase video effect SDK (not served): its texture result, pixel formats, the pixel-buffer read and the RGBA to I420 conversion of its native part.
package com.netease.vcloud.video.effect;

import android.opengl.GLES30;

public class VideoEffect {
    public enum DataFormat {
        YUV420, RGBA
    }

    public static class TextureData {
        public int textureId;
        public int frameBuffer;
        public int width;
        public int height;
    }

    /** Reads the bound frame buffer into the bound pixel pack buffer. */
    public static void glReadPixelsPBO(int x, int y, int width, int height, int format, int type) {
        GLES30.glReadPixels(x, y, width, height, format, type, 0);
    }

    /** Converts an RGBA image into I420 (BT.601) of the same size. */
    public static void TOYUV(byte[] src, int srcFormat, int srcWidth, int srcHeight, int rotation,
                             byte[] dst, int dstWidth, int dstHeight) {
        int frame = dstWidth * dstHeight;
        int uOffset = frame;
        int vOffset = frame + frame / 4;
        for (int j = 0; j < dstHeight; j++) {
            for (int i = 0; i < dstWidth; i++) {
                int p = (j * srcWidth + i) * 4;
                int r = src[p] & 0xff;
                int g = src[p + 1] & 0xff;
                int b = src[p + 2] & 0xff;
                dst[j * dstWidth + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int c = (j / 2) * (dstWidth / 2) + i / 2;
                    dst[uOffset + c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    dst[vOffset + c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }
}
