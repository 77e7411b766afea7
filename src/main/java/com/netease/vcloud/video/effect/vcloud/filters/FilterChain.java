/*
 * Runs a list of filters in sequence as a single filter: each filter but the last draws into its
 * own offscreen frame buffer, and the next filter reads that buffer's texture. onSizeChanged has
 * to run before draw, because it creates the frame buffer and texture for every pass at the
 * chain's output size. destroy frees those GL objects along with each filter, and setTextureUnit
 * passes the unit on to every filter.
 */
package com.netease.vcloud.video.effect.vcloud.filters;

import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.core.FrameBufferUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;

/**
 * A chain of filters.
 *
 */
public class FilterChain extends Filter {
    /**
     * Kept in the order of the constructor's list; draw walks it front to back.
     */
    private LinkedList<Pass> passes;

    /**
     * Initializes the filter chain.
     * @param filters filter list, applied in order.
     */
    public FilterChain(List<Filter> filters) {
        // A null or empty list is rejected, so draw always has at least one pass to write into
        // outputFrameBuffer.
        if (filters == null || filters.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        passes = new LinkedList<>();
        for (Filter filter : filters) {
            passes.add(new Pass(filter));
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        for (Pass pass : passes) {
            pass.filter.onSizeChanged(width, height);

            int[] frameBuffer = new int[1];
            int[] texture = new int[1];
            // Sized to outputWidth by outputHeight, read after super.onSizeChanged; the
            // one-element arrays receive the generated GL names.
            FrameBufferUtils.createFrameBufferWithTexture(frameBuffer, texture, outputWidth, outputHeight);
            pass.frameBuffer = frameBuffer[0];
            pass.texture = texture[0];
        }
    }

    @Override
    public void draw(int inputTexture, int outputFrameBuffer, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        int i = 0;
        Pass prevPass = null;

        for (Pass pass : passes) {
            // The first pass reads the caller's texture; each later pass reads the texture the
            // previous pass drew into.
            int input = (prevPass == null) ? inputTexture : prevPass.texture;
            // With three passes, i = 0 and 1 draw into their own frame buffers and i = 2 draws
            // straight into outputFrameBuffer.
            if (i == passes.size() - 1) {
                pass.filter.draw(input, outputFrameBuffer, vertexBuffer, textureBuffer);
            } else {
                pass.filter.draw(input, pass.frameBuffer, vertexBuffer, textureBuffer);
            }

            prevPass = pass;
            i++;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (Pass pass : passes) {
            pass.filter.destroy();
            // Frees the GL objects that onSizeChanged created for this pass.
            GLES20.glDeleteFramebuffers(1, new int[] {pass.frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[] {pass.texture}, 0);
        }
    }

    @Override
    public void setTextureUnit(int textureUnit) {
        super.setTextureUnit(textureUnit);
        for (Pass pass : passes) {
            pass.filter.setTextureUnit(textureUnit);
        }
    }

    /**
     * A struct that groups a filter with the frame buffer it draws to and the texture it uses.
     */
    private class Pass {
        /**
         * frameBuffer and texture stay 0 until onSizeChanged assigns them.
         */
        Filter filter;
        int frameBuffer;
        int texture;

        Pass(Filter filter) {
            this.filter = filter;
        }
    }
}
