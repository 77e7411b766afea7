// Stand-in for the NetEase video effect SDK (not served): the base of a filter that draws an input texture into a frame buffer.
package com.netease.vcloud.video.effect.vcloud.filters;

import java.nio.FloatBuffer;

public abstract class Filter {
    protected int outputWidth;
    protected int outputHeight;
    protected int textureUnit;

    public void onSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public abstract void draw(int inputTexture, int outputFrameBuffer, FloatBuffer vertexBuffer, FloatBuffer textureBuffer);

    public void destroy() {
    }

    public void setTextureUnit(int textureUnit) {
        this.textureUnit = textureUnit;
    }
}
