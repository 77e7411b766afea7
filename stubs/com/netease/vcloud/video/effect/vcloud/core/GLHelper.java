// Stand-in for the NetEase video effect SDK (not served): OpenGL ES programs, vertex attributes and frame buffers of its texture filters.
package com.netease.vcloud.video.effect.vcloud.core;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class GLHelper {
    private static final String VERTEX = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n  gl_Position = aPosition;\n  vTexCoord = aTexCoord;\n}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vTexCoord;\nuniform sampler2D uTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
            + "varying vec2 vTexCoord;\nuniform samplerExternalOES uTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";

    public static int createOESProgram() {
        return createProgram(VERTEX, FRAGMENT_OES);
    }

    public static int create2DProgram() {
        return createProgram(VERTEX, FRAGMENT_2D);
    }

    public static void enableVertex(int positionLocation, int texCoordLocation, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
    }

    public static void disableVertex(int positionLocation, int texCoordLocation) {
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    public static void createCamFrameBuff(int[] frameBuffer, int[] texture, int width, int height) {
        FrameBufferUtils.createFrameBufferWithTexture(frameBuffer, texture, width, height);
    }

    private static int createProgram(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
