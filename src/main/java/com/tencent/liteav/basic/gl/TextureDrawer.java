/*
 * Draws a texture onto a four-vertex quad with a GL program built from the given shader sources,
 * either into whatever framebuffer is bound or into an offscreen framebuffer whose colour texture
 * is returned. The constructor makes no GL calls; init, setSize, the draw methods and release need
 * a current GL context. Calls run in the order init, then setFramebufferEnabled with setSize to
 * allocate the offscreen target, then draw or drawToFramebuffer, and release at the end. Uniform
 * setters only queue Runnables, which drawQuad runs right after glUseProgram. Crop, rotation and
 * flips rewrite the coordinate arrays, and setCoords copies them into new direct buffers.
 */
package com.tencent.liteav.basic.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class TextureDrawer
{
    public interface FrameCallback
    {
        void onFrame(int texture);
    }

    private final String vertexShader;
    private final String fragmentShader;
    /**
     * Filled by post under this list's lock and drained by runPendingTasks on the drawing thread.
     */
    private final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    
    /**
     * Stays 0 when GlUtil.createProgram fails, which init treats as failure.
     */
    protected int program;
    protected int width;
    protected int height;
    /**
     * Set to true only when the program is non-zero and getLocations succeeds; while it is false,
     * drawTexture and drawToFramebuffer return -1.
     */
    protected boolean initialized;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    protected int textureLocation;
    protected int positionLocation;
    protected int texCoordLocation;
    
    protected FrameCallback callback;
    private boolean hasCallback = false;
    /**
     * A value of -1 means the program has no such uniform; drawQuad uploads matrix only when this
     * is at least 0 and matrix is non-null.
     */
    private int matrixLocation = -1;
    private float[] matrix = null;
    private boolean rotated = false;
    
    /**
     * A handle of -1 means nothing is allocated; setSize creates both handles and
     * releaseFramebuffer deletes them and resets them to -1.
     */
    protected int framebuffer = -1;
    protected int framebufferTexture = -1;
    /**
     * Only affects setSize, so it must be set before the size is applied for an offscreen target
     * to exist.
     */
    protected boolean framebufferEnabled = false;
    protected boolean debugEnabled = false;
    /**
     * Makes drawQuad bind GL_TEXTURE_EXTERNAL_OES instead of GL_TEXTURE_2D.
     */
    protected boolean oesTexture = false;
    private String logTag = StringDecoder.decode("");
    
    /**
     * These arrays are kept alongside the buffers so the flip methods can edit them in place and
     * rebuild the buffers.
     */
    protected float vertexCoords[];
    protected float texCoords[];
    
    public TextureDrawer() {
        this(StringDecoder.decode(""), StringDecoder.decode(""), false);
    }
    
    public TextureDrawer(String vs, String fs) {
        this(vs, fs, false);
    }
    
    public TextureDrawer(String vs, String fs, boolean isOesTexture) {
        vertexShader = vs;
        fragmentShader = fs;
		oesTexture = isOesTexture;
		if(true == oesTexture) {
			TXCLog.i(logTag, StringDecoder.decode(""));
		}
        
        // Direct buffers in native byte order, at 4 bytes per float, are what
        // glVertexAttribPointer reads. position(0) after put makes GL read from the first element.
        vertexBuffer = ByteBuffer.allocateDirect(TransformMatrix.VERTEX_COORDS.length * 4)
                                 .order(ByteOrder.nativeOrder())
                                 .asFloatBuffer();
        vertexCoords = TransformMatrix.VERTEX_COORDS;
        vertexBuffer.put(vertexCoords).position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(TransformMatrix.TEXTURE_COORDS.length * 4)
                                   .order(ByteOrder.nativeOrder())
                                   .asFloatBuffer();
        texCoords = TransformMatrix.getRotatedTextureCoords(TextureCoords.NORMAL, false, true);
        texCoordBuffer.put(texCoords).position(0);
    }

    public boolean init()
    {
        program = GlUtil.createProgram(vertexShader, fragmentShader);
        if (program == 0 || !getLocations())
            initialized = false;
        else
            initialized = true;

        // Runs whether or not setup succeeded, so an override has to check initialized itself.
        onInit();
        
        return initialized;
    }

    public void onInit() {
        //override
    }

    /**
     * Always returns true, so a name the shaders lack leaves a location of -1 instead of failing
     * init.
     */
    public boolean getLocations()
    {
        positionLocation = GLES20.glGetAttribLocation(program, StringDecoder.decode(""));
        textureLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(""));
        matrixLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(""));
        texCoordLocation = GLES20.glGetAttribLocation(program, StringDecoder.decode(""));

        return true;
    }

    public void setRotated() {
        rotated = true;
    }

    public void setUnrotated() {
        rotated = false;
    }

    public void setDebug(boolean debug) {
        debugEnabled = debug;
        TXCLog.i(logTag, StringDecoder.decode("") + debug);
    }
    
    public void setFramebufferEnabled(boolean enabled) {
        framebufferEnabled = enabled;
    }

    public int getTextureId() {
        return framebufferTexture;
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }

    public int getProgram() {
        return program;
    }
    
    public void setCallback(FrameCallback cb) {
        hasCallback = cb != null;
        callback = cb;
    }
    
    public void setSize(int inWidth, int inHeight)
    {
        // An unchanged size does nothing. Calling setSize(720, 1280) twice rebuilds the target
        // only once, and enabling the framebuffer later takes effect only after the size changes
        // or reset is called.
        if (height == inHeight && width == inWidth)
            return;
        width = inWidth;
        height = inHeight;
        if (framebufferEnabled) {
            int[] tmp = new int[1];
            if (framebuffer != -1) {
                // Deletes the previous framebuffer and texture first, so a resize does not keep
                // the old GL objects.
                releaseFramebuffer();
            }
            GLES20.glGenFramebuffers(1, tmp, 0);
            framebuffer = tmp[0];
            framebufferTexture = GlUtil.createTexture(inWidth, inHeight, GLES20.GL_RGBA, GLES20.GL_RGBA);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D,
                    framebufferTexture, 0);
            // Rebinds the default framebuffer so later draws do not land in the new target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public int draw(int texture)
    {
        return drawTexture(texture, vertexBuffer, texCoordBuffer);
    }

    public int drawToFramebuffer(int texture)
    {
        return drawToFramebuffer(texture, framebuffer, framebufferTexture);
    }
    
    /**
     * The handler must be a location in this program, because the task runs after glUseProgram in
     * the next drawQuad. FloatBuffer.wrap keeps a reference to values instead of copying them, so
     * changes to the array made before that draw are uploaded.
     */
    public void setUniform4(int handler, final float[] values) {
        post(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(handler, 1, FloatBuffer.wrap(values));
            }
        });
    }
    
    public void setUniform1f(int handler, final float value) {
        post(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(handler, value);
            }
        });
    }
    
    public void setUniform2fv(int handler, final float[] value) {
        post(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(handler, 1, FloatBuffer.wrap(value));
            }
        });
    }
    
    /**
     * Draws into whatever framebuffer is currently bound, then hands the callback the input
     * texture; returns 1 on a draw and -1 before init succeeds.
     */
    public int drawTexture(int texture, FloatBuffer vertex, FloatBuffer texCoord)
    {
        if (!initialized)
            return -1;

        drawQuad(texture, vertex, texCoord);
        
        if (callback != null) {
            callback.onFrame(texture);
        }
        
        return 1;
    }

    protected void onDrawBegin() {
        
    }
    
    protected void onDrawEnd() {
        
    }
    
    public void drawQuad(int texture, FloatBuffer vertex, FloatBuffer texCoord) {
        GLES20.glUseProgram(program);
        
        // Queued uniform tasks run before the initialized check, so they are used up even when
        // nothing is drawn.
        runPendingTasks();
        
        if (!initialized)
            return;
        
        // The buffers are reused on every frame, so their read position is reset before each
        // hand-off to GL.
        vertex.position(0);
        // Each vertex has two tightly packed floats, matching the four-vertex triangle strip drawn
        // below.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertex);
        GLES20.glEnableVertexAttribArray(positionLocation);
        texCoord.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoord);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        if (matrixLocation >= 0 && matrix != null) {
            GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        }
        // A texture of -1 skips binding; otherwise the texture goes on unit 0 and the sampler
        // uniform is pointed at unit 0.
        if (texture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            if(true == oesTexture) {
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            }
            GLES20.glUniform1i(textureLocation, 0);
        }
        // Hooks around the draw call let subclasses set or restore extra GL state.
        onDrawBegin();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        onDrawEnd();
        // Unbinds the same target that was bound above.
        if(true == oesTexture) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * Unlike drawTexture, this hands the callback the output texture, not the input one. It
     * restores framebuffer 0 afterwards and returns the given texture, or -1 before init succeeds.
     */
    public int drawToFramebuffer(int texture, int tmpFramebuffer, int tmpFramebufferTexture)
    {
        if (!initialized)
            return -1;

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tmpFramebuffer);
        drawQuad(texture, vertexBuffer, texCoordBuffer);
        if (callback != null) {
            callback.onFrame(tmpFramebufferTexture);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return tmpFramebufferTexture;
    }

    /**
     * Deletes the program and the offscreen target; init must be called again before the next
     * draw.
     */
    public void release()
    {
        GLES20.glDeleteProgram(program);
        reset();
        initialized = false;
    }

    public void reset()
    {
        releaseFramebuffer();
        // Sizes of -1 make the next setSize differ from the stored size, so it always rebuilds.
        width = height = -1;
    }

    /**
     * Each handle is deleted only when it is not -1 and is then set to -1, so a second call does
     * nothing.
     */
    public void releaseFramebuffer() {
        if (framebuffer != -1) {
            int[] tmp = new int[1];
            tmp[0] = framebuffer;
            GLES20.glDeleteFramebuffers(1, tmp, 0);
            framebuffer = -1;
        }
        if (framebufferTexture != -1) {
            int[] tmp = new int[1];
            tmp[0] = framebufferTexture;
            GLES20.glDeleteTextures(1, tmp, 0);
            framebufferTexture = -1;
        }
    }

    public void flipHorizontal() {
        if (texCoords == null)
            return;
        // Mirrors the x value at each even index of four (x, y) pairs as 1 minus x, so 0.25
        // becomes 0.75; the array is changed in place.
        for (int i = 0; i < 8; i += 2) {
            texCoords[i] = 1.0f - texCoords[i];
        }
        setCoords(vertexCoords, texCoords);
    }
    
    public void flipVertical() {
        if (texCoords == null)
            return;
        // Same mirroring on the y value at each odd index.
        for (int i = 1; i < 8; i += 2) {
            texCoords[i] = 1.0f - texCoords[i];
        }
        setCoords(vertexCoords, texCoords);
    }

    /**
     * Keeps the arrays by reference and copies them into new buffers sized from TransformMatrix,
     * so neither array may be longer than those constants.
     */
    public void setCoords(float[] vertex, float[] texCoord) {
        vertexCoords = vertex;
        vertexBuffer = ByteBuffer.allocateDirect(TransformMatrix.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexCoords).position(0);
        
        texCoords = texCoord;
        texCoordBuffer = ByteBuffer.allocateDirect(TransformMatrix.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(texCoords).position(0);
    }

    public void setupTexCoords(int outputWidth, int outputHeight, int rotation,
                               float[] baseCoords, float targetRatio, boolean canFlipVertical, boolean canFlipHorizontal)
    {
        float[] coords = baseCoords;
        // A supplied baseCoords array is changed in place; when it is null, a fresh default set is
        // used.
        if (coords == null)
            coords = TransformMatrix.getRotatedTextureCoords(TextureCoords.NORMAL, false, true);
        float cur_width = outputWidth;
        float cur_height = outputHeight;

        // Crops to targetRatio by pulling coordinates inward. With an output of 1280x720 and a
        // target of 1.0, cur_width becomes 720, ratioX is (1 - 720/1280)/2 = 0.21875 and ratioY is
        // 0, so x spans 0.21875 to 0.78125.
        float currentRatio = cur_width / cur_height;
        if (currentRatio > targetRatio)
            cur_width = (int) (cur_height * targetRatio);
        else if (currentRatio < targetRatio)
            cur_height = (int) (cur_width / targetRatio);

        float ratioX = (1 - cur_width / (float) outputWidth) / 2;
        float ratioY = (1 - cur_height / (float) outputHeight) / 2;

        for (int i = 0; i < coords.length / 2; ++i)
        {
            if (coords[i * 2] < 0.5f)
                coords[i * 2] += ratioX;
            else
                coords[i * 2] -= ratioX;
            if (coords[i * 2 + 1] < 0.5f)
                coords[i * 2 + 1] += ratioY;
            else
                coords[i * 2 + 1] -= ratioY;
        }
        
        // Integer division gives 270 -> 3 and 45 -> 0, and the count is not reduced modulo 4. Each
        // pass moves the pairs as slot0 <- slot1, slot1 <- slot3, slot3 <- slot2 and slot2 <- old
        // slot0.
        int rotationCount = rotation / 90;
        for (int i = 0; i < rotationCount; ++i) {
            float tx = coords[0];
            float ty = coords[1];
            coords[0] = coords[2];
            coords[1] = coords[3];
            coords[2] = coords[6];
            coords[3] = coords[7];
            coords[6] = coords[4];
            coords[7] = coords[5];
            coords[4] = tx;
            coords[5] = ty;
        }
        
        // When the rotation count is 0 or 2, canFlipVertical changes the x values and
        // canFlipHorizontal the y values; for any other count the two flags swap axes.
        if (rotationCount == 0 || rotationCount == 2) {
            if (canFlipVertical) {
                coords[0] = 1 - coords[0];
                coords[2] = 1 - coords[2];
                coords[4] = 1 - coords[4];
                coords[6] = 1 - coords[6];
            }
            if (canFlipHorizontal) {
                coords[1] = 1 - coords[1];
                coords[3] = 1 - coords[3];
                coords[5] = 1 - coords[5];
                coords[7] = 1 - coords[7];
            }
        } else {
            if (canFlipVertical) {
                coords[1] = 1 - coords[1];
                coords[3] = 1 - coords[3];
                coords[5] = 1 - coords[5];
                coords[7] = 1 - coords[7];
            }
            if (canFlipHorizontal) {
                coords[0] = 1 - coords[0];
                coords[2] = 1 - coords[2];
                coords[4] = 1 - coords[4];
                coords[6] = 1 - coords[6];
            }
        }
        // The shared vertex constant is cloned so later edits to vertexCoords do not change it.
        setCoords(TransformMatrix.VERTEX_COORDS.clone(), coords);
    }

    /**
     * Can be called from any thread; the task runs on the thread that next calls drawQuad.
     */
    public void post(Runnable runnable) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(runnable);
        }
    }

    protected void runPendingTasks() {
        // Runs tasks in the order they were posted, and also runs any task added while the queue
        // is being drained, until it is empty.
        while (!pendingTasks.isEmpty()) {
            pendingTasks.removeFirst().run();
        }
    }
}
