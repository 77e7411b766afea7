// Stand-in for the NetEase video effect SDK (not served): the base of its OpenGL ES filters (program, uniforms, draw queue, texture hooks).
package com.netease.vcloud.video.effect.vcloud.advanced.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * init compiles and links a shader program, then runs onInit to look up the position,
 * texture-coordinate and image locations before it marks the filter initialized. Uniform setters
 * and texture loaders go into a queue under a lock and run at the next draw, once the program is
 * in use. Before the filter is initialized, draw returns right after running that queue. Otherwise
 * it binds the attributes and the given texture to unit 0, calls the texture hooks, draws a
 * four-vertex strip and unbinds in reverse order. A shader that fails to compile or link gives
 * program 0.
 */
public class BaseGpuFilter {
    public final Context context;
    private final String vertexShader;
    private final String fragmentShader;
    private final LinkedList<Runnable> pending = new LinkedList<>();

    /** The linked program; programId and programHandle are the same id. */
    protected int program;
    protected int programId;
    protected int programHandle;
    protected int positionLocation;
    protected int texCoordLocation;
    protected int textureLocation0;
    protected int intensityLocation;
    protected int strengthLocation;
    protected int opacityLocation;
    /** An image a filter uploads as an extra texture; bitmap, source and textureSource name it in the filters. */
    public Bitmap bitmap;
    public Object source;
    public Object textureSource;
    protected int outputWidth;
    protected int outputHeight;
    private boolean initialized;

    public BaseGpuFilter(String vertexShader, String fragmentShader, Context context) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.context = context;
    }

    public final void init() {
        program = programId = programHandle = loadProgram(vertexShader, fragmentShader);
        onInit();
        initialized = true;
        onInitialized();
    }

    protected void onInit() {
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureLocation0 = GLES20.glGetUniformLocation(program, "inputImageTexture");
        fetchUniformLocations();
        initUniformLocation();
    }

    protected void fetchUniformLocations() {
    }

    protected void initUniformLocation() {
    }

    protected void onInitialized() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getProgram() {
        return program;
    }

    public int getProgramId() {
        return program;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setIntensity(float intensity) {
    }

    public void setStrength(float strength) {
    }

    public void setOpacity(float opacity) {
    }

    protected void setFloat(final int location, final float value) {
        runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    protected void setFloatVec2(final int location, final float[] value) {
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(value)));
    }

    /** Loads a texture on the GL thread before the next draw. */
    protected void addTextureLoader(Runnable loader) {
        runOnDraw(loader);
    }

    protected void runOnDraw(Runnable task) {
        synchronized (pending) {
            pending.addLast(task);
        }
    }

    protected void postTask(Runnable task) {
        runOnDraw(task);
    }

    private void runPendingOnDraw() {
        while (true) {
            Runnable task;
            synchronized (pending) {
                task = pending.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    public void draw(int textureId, FloatBuffer cube, FloatBuffer textureCoords) {
        GLES20.glUseProgram(program);
        runPendingOnDraw();
        if (!initialized) {
            return;
        }
        cube.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureCoords.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation0, 0);
        }
        bindTextures();
        bindExtraTextures();
        bindTexture();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        unbindTexture();
        unbindExtraTextures();
        unbindTextures();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void bindTextures() {
    }

    protected void unbindTextures() {
    }

    protected void bindExtraTextures() {
    }

    protected void unbindExtraTextures() {
    }

    protected void bindTexture() {
    }

    protected void unbindTexture() {
    }

    public void releaseTextures() {
    }

    public final void destroy() {
        initialized = false;
        onDestroy();
    }

    protected void onDestroy() {
        GLES20.glDeleteProgram(program);
    }

    private static int loadProgram(String vertex, String fragment) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        if (vs == 0 || fs == 0) {
            return 0;
        }
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vs);
        GLES20.glAttachShader(p, fs);
        GLES20.glLinkProgram(p);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, linked, 0);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return linked[0] == 0 ? 0 : p;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
