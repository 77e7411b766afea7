/*
 * A GPU filter whose shader takes one float uniform, a strength. The value is kept in a field from
 * construction and sent to the program once the base filter has built it. Later setStrength calls
 * update both the field and the uniform.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class FloatParamFilter extends BaseGpuFilter {

    private int strengthLocation;

    private float strength;

    public FloatParamFilter(float strength, Context applicationContext) {
        super(StringDecoder.decode(""),
              StringDecoder.decode(""),
              applicationContext);
        this.strength = strength;
    }

    public FloatParamFilter(Context applicationContext) {
        this(1.0f, applicationContext);
    }

    @Override
    public void onInit() {
        super.onInit();
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, this.strength);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the stored value, because a strength given to the constructor arrives before
        // the program and its uniform location exist.
        setStrength(this.strength);
    }
}
