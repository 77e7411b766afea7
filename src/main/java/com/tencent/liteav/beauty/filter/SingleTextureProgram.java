/*
 * Draws a source texture through a shader program that also samples one extra texture, which
 * setupDrawState binds to texture unit 3 together with its sampler uniform. Each processTexture or
 * processWithTexture call first stores the extra texture id in a field and then runs the base
 * process. init must succeed first, or the attribute and uniform locations are never filled in.
 */
package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.gl.TextureCoords;
import com.tencent.liteav.basic.gl.GPUImageFilter;
import com.tencent.liteav.basic.gl.TransformMatrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class SingleTextureProgram extends GPUImageFilter {
    private ByteBuffer vertexBuffer;
    public int         textureLoc;
    public int         textureId  = -1;
    /**
     * Stays -1 when init fails or when the program has no active attribute under that name;
     * setupDrawState then skips the vertex setup entirely.
     */
    public int         positionLoc = -1;

    public SingleTextureProgram(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
        createBuffers(TextureCoords.NORMAL, false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public int processTexture(int srcTexture, int textureId) {
        this.textureId = textureId;
        // Sizes the output from the filter's current outputWidth and outputHeight;
        // processWithTexture takes the size explicitly instead.
        return process(srcTexture, outputWidth, outputHeight);
    }

    @Override
    protected void setupDrawState() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The value 3 must stay in step with GL_TEXTURE3 above, or the sampler reads a different
        // unit.
        GLES20.glUniform1i(textureLoc, 3);
        if (positionLoc != -1) {
            GLES20.glEnableVertexAttribArray(positionLoc);
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        }
    }

    @Override
    public boolean init() {
        boolean init = super.init();
        // Looks up locations only after a successful base init; on failure, positionLoc stays -1
        // and textureLoc keeps its default.
        if(init) {
            positionLoc = GLES20.glGetAttribLocation(getProgramId(), StringDecoder.decode(""));
            textureLoc = GLES20.glGetUniformLocation(getProgramId(), StringDecoder.decode(""));
            GLES20.glEnableVertexAttribArray(positionLoc);
        }
        return init;
    }

    /**
     * 处理视频帧图像
     *
     * @param srcTextureId 待处理的原始纹理ID
     * @param srcWidth     原始纹理宽度
     * @param srcHeight    原始纹理高度
     * @return 处理后的纹理ID
     */
    public int processWithTexture(int srcTextureId, int textureId, int srcWidth, int srcHeight) {
        this.textureId = textureId;
        return process(srcTextureId, srcWidth, srcHeight);
    }

    /**
     * 创建缓存
     */
    public void createBuffers(TextureCoords textureCoords,
                              boolean horizontalFlip, boolean verticalFlip) {
        float[] vertexBufferArray = TransformMatrix.getRotatedTextureCoords(textureCoords, horizontalFlip, verticalFlip);
        // Allocates 32 bytes for 8 floats, two per corner; a longer array from
        // getRotatedTextureCoords would make put throw.
        ByteBuffer vtxByteBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = vtxByteBuffer.asFloatBuffer();
        vertexBuffer.put(vertexBufferArray);
        vertexBuffer.flip();
        this.vertexBuffer = vtxByteBuffer;
    }

    public SingleTextureProgram(String fragmentShaderSource) {
        this(StringDecoder.decode(""),
                fragmentShaderSource);
    }
}
