// Stand-in for the NetEase RTC engine's texture frame buffer (not served): holds the texture id, size and transform; GL work is not rebuilt, so a read-back frame is blank.
package com.netease.nrtc.video.frame;

import android.graphics.Matrix;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.frame.JavaI420Buffer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public class TextureFrameBuffer implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Type type;
    private final int textureId;
    private final Matrix transformMatrix;
    private final SurfaceTextureHelper helper;
    private final Runnable releaseCallback;
    private int refCount = 1;

    public TextureFrameBuffer(int width, int height, Type type, int textureId, Matrix transformMatrix,
                              SurfaceTextureHelper helper, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.textureId = textureId;
        this.transformMatrix = transformMatrix;
        this.helper = helper;
        this.releaseCallback = releaseCallback;
    }

    /**
     * A view of the buffer mirrored and rotated by its transform; it holds the source until released.
     */
    public static VideoFrame.TextureBuffer createRotated(TextureFrameBuffer buffer, boolean mirrorX, boolean mirrorY, int degree) {
        Matrix matrix = new Matrix(buffer.transformMatrix);
        matrix.preTranslate(0.5f, 0.5f);
        matrix.preScale(mirrorX ? -1f : 1f, mirrorY ? -1f : 1f);
        matrix.preRotate(degree);
        matrix.preTranslate(-0.5f, -0.5f);
        boolean swap = degree % 180 != 0;
        buffer.retain();
        return new TextureFrameBuffer(swap ? buffer.height : buffer.width, swap ? buffer.width : buffer.height,
                buffer.type, buffer.textureId, matrix, buffer.helper, buffer::release);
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
        return android.graphics.ImageFormat.PRIVATE;
    }

    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
        Matrix matrix = new Matrix(transformMatrix);
        matrix.preTranslate(cropX / (float) width, cropY / (float) height);
        matrix.preScale(cropWidth / (float) width, cropHeight / (float) height);
        retain();
        return new TextureFrameBuffer(scaleWidth, scaleHeight, type, textureId, matrix, helper, this::release);
    }

    @Override
    public VideoFrame.Buffer rotate(int degree) {
        return createRotated(this, false, false, degree);
    }

    @Override
    public VideoFrame.Buffer mirror(boolean vertical, boolean horizontal) {
        return createRotated(this, horizontal, vertical, 0);
    }

    @Override
    public VideoFrame.Buffer toFormat(int format) {
        return JavaI420Buffer.create(width, height).toFormat(format);
    }

    @Override
    public void toBytes(byte[] dst) {
        java.util.Arrays.fill(dst, (byte) 0);
    }

    public synchronized void retain() {
        ++refCount;
    }

    @Override
    public void release() {
        boolean last;
        synchronized (this) {
            last = --refCount == 0;
        }
        if (last && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
