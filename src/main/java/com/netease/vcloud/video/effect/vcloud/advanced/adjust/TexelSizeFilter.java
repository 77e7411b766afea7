/*
 * A GPU filter that feeds its shader a float strength plus the reciprocal of the output width and
 * height, which is the size of one pixel in texture coordinates. The uniform locations are looked
 * up in onInit, which then sends the stored strength. The two reciprocals are sent again on every
 * output size change.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class TexelSizeFilter extends BaseGpuFilter {

    private int strengthLocation;

    private int widthLocation;

    private int heightLocation;

    private float strength;

    public TexelSizeFilter(float strength, Context applicationContext) {
        super(StringDecoder.decode(""),
              StringDecoder.decode(""),
              applicationContext);
        this.strength = strength;
    }

    public TexelSizeFilter(Context applicationContext) {
        this(0, applicationContext);
    }

    @Override
    public void onInit() {
        super.onInit();
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));

        widthLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));

        heightLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));

        setStrength(strength);
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, this.strength);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // For a 720-pixel-wide output this sends 1/720, about 0.00139; the division is in float,
        // so a zero size gives Infinity rather than an exception.
        setFloat(widthLocation, 1.0f / width);
        setFloat(heightLocation, 1.0f / height);
    }
}
