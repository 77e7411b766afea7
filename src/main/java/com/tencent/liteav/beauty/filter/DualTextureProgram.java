/*
 * Draws a source texture through a shader program that also samples two auxiliary textures, bound
 * to texture units 3 and 4. createBuffers builds the coordinate data at construction. init looks
 * up the attribute and sampler locations after the base program links. Each processWithTextures
 * call stores the two auxiliary ids in fields before running the base process, and setupDrawState
 * then binds those ids and the vertex data for the draw. The texture fields therefore carry
 * per-frame state from the process call to the draw.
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

public class DualTextureProgram extends GPUImageFilter {
    public int positionLoc;
    public int texCoordLoc;
    /**
     * Holds -1 until the first processWithTextures call sets it; setupDrawState binds whatever
     * value is stored here, as does texture2Id.
     */
    public int texture1Id  = -1;
    public int texture1Loc;
    public int texture2Id = -1;
    public int texture2Loc;
    private ByteBuffer texCoordBuffer;
    private ByteBuffer   positionBuffer;

    public DualTextureProgram(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
        createBuffers(TextureCoords.NORMAL, false, true);
    }

    public DualTextureProgram(String fragmentShaderSource) {
        this(StringDecoder.decode(""),
                fragmentShaderSource);
        createBuffers(TextureCoords.NORMAL, false, true);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
    }

    @Override
    public int process(int srcTextureId, int textureId1, int textureId2) {
        return processWithTextures(srcTextureId, textureId1, textureId2, outputWidth, outputHeight);
    }

    @Override
    public boolean init() {
        boolean init = super.init();
        GLES20.glUseProgram(getProgramId());
        positionLoc = GLES20.glGetAttribLocation(getProgramId(), StringDecoder.decode(""));
        texCoordLoc = GLES20.glGetAttribLocation(getProgramId(), StringDecoder.decode(""));
        texture1Loc = GLES20.glGetUniformLocation(getProgramId(), StringDecoder.decode(""));
        texture2Loc = GLES20.glGetUniformLocation(getProgramId(), StringDecoder.decode(""));
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        return init;
    }

    @Override
    protected void setupDrawState() {
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1Id);
        // The value 3 must match the GL_TEXTURE3 unit activated above, just as 4 matches
        // GL_TEXTURE4 below; changing one without the other samples the wrong texture.
        GLES20.glUniform1i(texture1Loc, 3);
        // Rewinds the buffer, because GL reads the vertex data starting from the buffer's current
        // position.
        this.positionBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
        GLES20.glUniform1i(texture2Loc, 4);
        this.texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
    }


    /**
     * 处理视频帧图像
     *
     * @param srcTextureId 待处理的原始纹理ID
     * @param textureId1   辅助纹理1
     * @param textureId2   辅助纹理2
     * @param srcWidth     原始纹理宽度
     * @param srcHeight    原始纹理高度
     * @return 处理后的纹理ID
     */
    public int processWithTextures(int srcTextureId, int textureId1, int textureId2, int srcWidth, int srcHeight) {
        texture1Id = textureId1;
        texture2Id = textureId2;
        // Calls super.process because this class's own process(int, int, int) treats its arguments
        // as texture ids and would call back into this method without end.
        return super.process(srcTextureId, srcWidth, srcHeight);
    }

    /**
     * 创建缓存
     */
    public void createBuffers(
            TextureCoords textureCoords,
            boolean horizontalFlip, boolean verticalFlip) {
        // Both buffers below are filled from this same coordinate array.
        float[] vertexBufferArray = TransformMatrix.getRotatedTextureCoords(textureCoords, horizontalFlip, verticalFlip);
        // Allocates 8 floats of 4 bytes each, two components for each of four corners; an array
        // longer than 8 floats would make put throw BufferOverflowException.
        ByteBuffer vtxByteBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = vtxByteBuffer.asFloatBuffer();
        vertexBuffer.put(vertexBufferArray);
        vertexBuffer.flip();
        // Keeps the ByteBuffer rather than the float view; the view shares its contents, and
        // setupDrawState rewinds it before use.
        this.positionBuffer = vtxByteBuffer;
        ByteBuffer texByteBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder());
        FloatBuffer texBuffer = texByteBuffer.asFloatBuffer();
        texBuffer.put(vertexBufferArray);
        texBuffer.flip();
        this.texCoordBuffer = texByteBuffer;
    }
}
