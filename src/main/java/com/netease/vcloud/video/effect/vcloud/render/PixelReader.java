/*
 * Owns lazily created GPU helpers for warp, scale, blend and overlay passes, and reads rendered
 * frames back from a framebuffer into reused byte arrays. readFrame binds the framebuffer and
 * reads RGBA pixels either through a pair of pixel buffer objects or with plain glReadPixels. It
 * then returns the RGBA bytes or converts them to YUV420. The PBO path runs first because usePbo
 * starts true, and it allocates the arrays, so the direct path finds them present. All methods
 * issue GL calls and need the GL context current.
 */
package com.netease.vcloud.video.effect.vcloud.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.effect.VideoEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class PixelReader {
    private WarpFilter warpFilter;
    private ScaleFilter scaleFilter;
    private ColorFilter colorFilter;
    private BlendFilter blendFilter;
    private OverlayFilter overlayFilter;

    private ByteBuffer readBuffer;

    /**
     * RGBA bytes of the last read frame, width*height*4 long; reallocated only when the frame size
     * changes and returned to callers as is, so the next readFrame overwrites what they got.
     */
    private byte[] pixelBytes;

    private byte[] yuvBytes;

    /**
     * Cleared for good when mapping a PBO fails, which switches every later read to
     * readPixelsDirect.
     */
    private boolean usePbo = true;
    private int pboIds[];
    private int pboIndex;
    private int pboCount = 2;

    private void readPixelsPbo(int width, int height) {
        // One size check covers both arrays and the PBOs together: for 1280x720 that is 3,686,400
        // RGBA bytes, 1,382,400 YUV bytes and two PBOs of 3,686,400 bytes each.
        if (null == pixelBytes || pixelBytes.length != width * height * 4) {
            pixelBytes = new byte[width * height * 4];
            yuvBytes = new byte[width * height * 3 / 2];

            allocatePbos(width, height);
        }

        // pboIndex alternates and is 1 on the first call. The current frame is read into
        // pboIds[pboIndex] while the other buffer, filled on the previous call, is mapped, so the
        // returned bytes lag one frame behind. Right after allocation the mapped buffer holds no
        // frame yet.
        pboIndex = (pboIndex + 1) % 2;
        int nextIndex = (pboIndex + 1) % 2;

        //1.ReadPixels from fbo to current pbo
        GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[pboIndex]);
        VideoEffect.glReadPixelsPBO(0, 0,
                                    width, height,
                                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);

        // Binding the other buffer to the pack target is what makes glMapBufferRange below map the
        // previous frame instead of the one just requested.
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[nextIndex]); //nextindex

        //2.Map next pbo to each ram
        int bufSize = width * height * 4;
        ByteBuffer byteBuffer;
        byteBuffer = ((ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0,
                                                           bufSize, GLES30.GL_MAP_READ_BIT));
        // On a null mapping pixelBytes keeps whatever it held before, and readFrame returns that
        // content for this frame.
        if (byteBuffer != null) {
            byteBuffer.order(ByteOrder.nativeOrder()).get(pixelBytes, 0, bufSize);
        } else {
            AbstractLog.e(StringDecoder.decode(""),
                          StringDecoder.decode(""));
            usePbo = false;
        }
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    private void readPixelsDirect(int width, int height) {
        if (readBuffer == null) {
            // Wraps pixelBytes once, so the direct read writes straight into the array readFrame
            // returns; the position is reset each call because glReadPixels writes from the
            // buffer's position.
            readBuffer = ByteBuffer.wrap(pixelBytes);
        }
        readBuffer.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, readBuffer);
    }

    public VideoEffect.TextureData warp(int textureId, int width, int height, int index, int total) {
        if (warpFilter == null) {
            warpFilter = new WarpFilter();
        }

        return warpFilter.warp(textureId, width, height, index, total);
    }

    public VideoEffect.TextureData scale(int texture, int textureWidth, int textureHeight,
                                         int scaleType) {
        if (scaleFilter == null) {
            scaleFilter = new ScaleFilter();
        }
        return scaleFilter.scale(texture, textureWidth, textureHeight, scaleType);
    }

    public VideoEffect.TextureData blend(int baseTexture,
                                         int textureWidth,
                                         int textureHeight,
                                         int blendTexture,
                                         int blendWidth,
                                         int blendHeight,
                                         int blendType) {
        if (null == blendFilter) {
            blendFilter = new BlendFilter();
        }
        return blendFilter.blend(baseTexture, textureWidth, textureHeight, blendTexture,
                                 blendWidth, blendHeight, blendType);
    }

    public VideoEffect.TextureData overlay(int textureId,
                                           int textureWidth,
                                           int textureHeight,
                                           int type,
                                           Bitmap bitmap,
                                           int x,
                                           int y) {
        if (null == overlayFilter) {
            overlayFilter = new OverlayFilter();
        }
        return overlayFilter.overlay(textureId, textureWidth, textureHeight, type, bitmap, x, y);
    }

    public byte[] readFrame(int frameBuffer,
                            int width,
                            int height, VideoEffect.DataFormat format) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);

        if (usePbo) {
            readPixelsPbo(width, height);
        } else {
            readPixelsDirect(width, height);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // A null format is handled like YUV420; any other non-null format returns the RGBA bytes
        // unchanged.
        if (null != format && format != VideoEffect.DataFormat.YUV420) {
            return pixelBytes;
        } else {
            VideoEffect.TOYUV(pixelBytes, VideoEffect.DataFormat.RGBA.ordinal(), width, height,
                              0, yuvBytes, width, height);
            // yuvBytes is also reused across calls, sized width*height*3/2 for a full-size luma
            // plane plus two quarter-size chroma planes.
            return yuvBytes;
        }
    }

    public void release() {
        if (warpFilter != null) {
            warpFilter.release();
            warpFilter = null;
        }
        if (scaleFilter != null) {
            scaleFilter.release();
            scaleFilter = null;
        }
        if (colorFilter != null) {
            colorFilter.release();
            colorFilter = null;
        }
        if (blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
        if (overlayFilter != null) {
            overlayFilter.release();
            overlayFilter = null;
        }

        if (pboIds != null) {
            GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
            pboIds = null;
        }
    }

    private void allocatePbos(int width, int height) {
        if (pboIds != null) {
            GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
        }

        // IntBuffer.allocate gives a heap buffer with a backing array, so array() returns the
        // generated ids directly.
        IntBuffer buffer = IntBuffer.allocate(pboCount);
        GLES30.glGenBuffers(pboCount, buffer);
        pboIds = buffer.array();

        for (int i = 0; i < pboIds.length; i++) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[i]);
            // Null data reserves storage of 4 bytes per pixel without filling it; GL_DYNAMIC_READ
            // hints that GL writes the buffer and the app reads it repeatedly.
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, 4 * width * height, null, GLES30.GL_DYNAMIC_READ);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }
    }
}
