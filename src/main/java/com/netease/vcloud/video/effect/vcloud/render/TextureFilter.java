/*
 * Draws an input texture, either a regular 2D texture or an external OES texture, into a
 * framebuffer it owns and hands back that framebuffer's color texture. Callers run initProgram to
 * pick the shader program for the target, then resize to set the output size and create the
 * framebuffer, then render for each frame. The vertex, texture-coordinate and index buffers must
 * be filled before the first draw. Each draw resets the program and texture bindings to zero
 * afterwards, and renderToFrame does the same for the framebuffer.
 */
package com.netease.vcloud.video.effect.vcloud.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextureFilter {
    /**
     * -1 means no framebuffer or texture exists yet; resize and release check only frameBuffer, so
     * the two are created and deleted together.
     */
    int frameBuffer = -1;
    int textureId = -1;

    private int textureTarget = GLES20.GL_TEXTURE_2D;

    final Object lock = new Object();
    private boolean initialized = false;

    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer;
    ShortBuffer indexBuffer;

    int program;
    int positionLocation;
    int texCoordLocation;
    int samplerLocation;

    int width, height;

    private void renderToFrame(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);

        drawTexture(texture);

        // Blocks until the GPU has finished the draw, so the output texture is complete before the
        // caller samples or reads it.
        GLES20.glFinish();
        //解绑FBO，还原默认FBO，这步非常重要
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }


    void initProgram(int texTarget) {
        // Only the first call takes effect; a later call with a different target keeps the first
        // target and program.
        if (initialized) {
            return;
        }
        this.textureTarget = texTarget;
        if (this.textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            program = GLHelper.createOESProgram(); //create shader program and compile it
        } else if (this.textureTarget == GLES20.GL_TEXTURE_2D) {
            program = GLHelper.create2DProgram();
        }
        GLES20.glUseProgram(program); //make the program in use
        samplerLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(""));
        positionLocation = GLES20.glGetAttribLocation(program, StringDecoder.decode(""));
        texCoordLocation = GLES20.glGetAttribLocation(program, StringDecoder.decode(""));
        initialized = true;
    }

    void drawTexture(int texture) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (this.textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        } else if (textureTarget == GLES20.GL_TEXTURE_2D) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        }
        // Sampler 0 matches the GL_TEXTURE0 unit activated above.
        GLES20.glUniform1i(samplerLocation, 0); // set the input texture index to zero

        // Binding the vertex attributes holds lock, so it does not interleave with other code that
        // synchronizes on the same lock.
        synchronized (lock) {
            GLHelper.enableVertex(positionLocation, texCoordLocation, vertexBuffer, texCoordBuffer); // enable positing attributes
        }

        // The viewport uses the size from resize, not the width and height passed to render.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT); //clear the view port

        // Draws indexBuffer.limit() unsigned-short indices read from client memory.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        GLHelper.disableVertex(positionLocation, texCoordLocation); // disable positioning attributes

        // unbind the input texture
        if (this.textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        } else if (this.textureTarget == GLES20.GL_TEXTURE_2D) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        GLES20.glUseProgram(0);
    }

    void resize(int w, int h) {
        this.width = w;
        this.height = h;

        // The old framebuffer and its texture are deleted before new ones are made, so repeated
        // resizes do not pile up GL objects.
        if (this.frameBuffer != -1) {
            int[] intArray = new int[1];
            intArray[0] = this.frameBuffer;
            GLES20.glDeleteFramebuffers(1, intArray, 0);

            int[] intTextureArray = new int[1];
            intTextureArray[0] = this.textureId;
            GLES20.glDeleteTextures(1, intTextureArray, 0);
        }

        int[] fb = new int[1];
        int[] texture = new int[1];
        GLHelper.createCamFrameBuff(fb, texture, width, height);
        frameBuffer = fb[0];
        textureId = texture[0];
    }

    VideoEffect.TextureData render(int inputTexture, int width, int height) {
        renderToFrame(inputTexture);

        VideoEffect.TextureData texture = new VideoEffect.TextureData();
        texture.textureId = textureId;
        texture.frameBuffer = frameBuffer;
        texture.width = width;
        // Reports the width and height passed in, which can differ from the framebuffer size set
        // by resize.
        texture.height = height;
        return texture;
    }

    public void release() {
        // Deletes nothing when initProgram never ran.
        if (!initialized) {
            return;
        }
        GLES20.glDeleteProgram(program);

        if (this.frameBuffer != -1) {
            int[] intArray = new int[1];
            intArray[0] = this.frameBuffer;
            GLES20.glDeleteFramebuffers(1, intArray, 0);

            int[] intTextureArray = new int[1];
            intTextureArray[0] = this.textureId;
            GLES20.glDeleteTextures(1, intTextureArray, 0);
        }
    }
}
