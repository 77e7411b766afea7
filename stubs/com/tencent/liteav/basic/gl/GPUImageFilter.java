// Stand-in for Tencent LiteAV SDK GPU image filter base (a GL renderer, needs a device): program, uniforms, size and one draw pass to a framebuffer.
package com.tencent.liteav.basic.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageFilter {
    private final String vertexShader;
    private final String fragmentShader;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer texCoordBuffer;
    protected int programId;
    protected boolean initialized;
    protected int width;
    protected int height;
    protected int outputWidth;
    protected int outputHeight;
    private boolean hasFrameBuffer;
    private int frameBuffer = -1;
    private int frameBufferTexture = -1;
    private int positionLocation = -1;
    private int texCoordLocation = -1;
    private int textureLocation = -1;

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        vertexBuffer = buffer(TransformMatrix.VERTEX_COORDS);
        texCoordBuffer = buffer(TransformMatrix.getRotatedTextureCoords(TextureCoords.NORMAL, false, false));
    }

    private static FloatBuffer buffer(float[] data) {
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(data).position(0);
        return b;
    }

    public boolean load() {
        return loadProgram();
    }

    public boolean loadProgram() {
        programId = GlUtil.createProgram(vertexShader, fragmentShader);
        initialized = programId != 0 && init();
        onInitialized();
        return initialized;
    }

    public boolean init() {
        return bindLocations() && onInit();
    }

    public boolean bindLocations() {
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        return true;
    }

    public boolean onInit() {
        return true;
    }

    public void onInitialized() {
    }

    public void onLoaded() {
    }

    public int getProgram() {
        return programId;
    }

    public int getProgramId() {
        return programId;
    }

    public void setReady(boolean ready) {
        hasFrameBuffer = ready;
    }

    public void setHasFrameBuffer(boolean has) {
        hasFrameBuffer = has;
    }

    public void setDownscaled(boolean downscaled) {
    }

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        onOutputSizeChanged(w, h);
    }

    public void onOutputSizeChanged(int w, int h) {
        outputWidth = w;
        outputHeight = h;
        if (hasFrameBuffer) {
            releaseFrameBuffer();
            int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);
            frameBuffer = fb[0];
            frameBufferTexture = GlUtil.createTexture(w, h, GLES20.GL_RGBA, GLES20.GL_RGBA);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameBufferTexture, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public void setFloat(int location, float value) {
        GLES20.glUseProgram(programId);
        GLES20.glUniform1f(location, value);
    }

    public void setUniformArray(int location, float[] values) {
        GLES20.glUseProgram(programId);
        GLES20.glUniform2fv(location, 1, values, 0);
    }

    public void setUniformValues(int location, float[] values) {
        GLES20.glUseProgram(programId);
        GLES20.glUniform4fv(location, 1, values, 0);
    }

    protected void setupDrawState() {
    }

    public void onDraw() {
    }

    public int process(int texture) {
        return drawFrame(texture);
    }

    public int drawFrame(int texture) {
        return process(texture, outputWidth, outputHeight);
    }

    public int process(int texture, int w, int h) {
        if (!initialized) {
            return texture;
        }
        if (hasFrameBuffer) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        }
        GLES20.glViewport(0, 0, w, h);
        GLES20.glUseProgram(programId);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLocation, 0);
        setupDrawState();
        onDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (hasFrameBuffer) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return frameBufferTexture;
        }
        return texture;
    }

    private void releaseFrameBuffer() {
        if (frameBuffer != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameBuffer = -1;
        }
        if (frameBufferTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{frameBufferTexture}, 0);
            frameBufferTexture = -1;
        }
    }

    public void onDestroy() {
    }

    public void destroy() {
        onDestroy();
        releaseFrameBuffer();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        initialized = false;
    }
}
