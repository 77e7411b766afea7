// Stand-in for the NetEase video effect SDK (not served): a texture filter that draws (a part of) its 2D input texture over the whole output.
package com.netease.vcloud.video.effect.vcloud.render;

import android.opengl.GLES20;

import com.netease.vcloud.video.effect.VideoEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

class QuadFilter extends TextureFilter {
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final short[] INDICES = {0, 1, 2, 1, 3, 2};

    /** Draws the input texture's rows from top to bottom (0..1) over the output of the given size. */
    VideoEffect.TextureData drawQuad(int texture, int width, int height, float top, float bottom) {
        initProgram(GLES20.GL_TEXTURE_2D);
        if (frameBuffer == -1 || this.width != width || this.height != height) {
            resize(width, height);
        }
        synchronized (lock) {
            vertexBuffer = floats(VERTICES);
            texCoordBuffer = floats(new float[] {0f, top, 1f, top, 0f, bottom, 1f, bottom});
        }
        if (indexBuffer == null) {
            indexBuffer = ByteBuffer.allocateDirect(INDICES.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            indexBuffer.put(INDICES).position(0);
        }
        return render(texture, width, height);
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
