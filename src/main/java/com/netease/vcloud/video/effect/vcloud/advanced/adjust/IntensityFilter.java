/*
 * Feeds a single float intensity uniform to the shader, starting at 1.0 with the one-argument
 * constructor. The value is kept in a field, so the constructor value or the last setIntensity
 * call is sent again in onInitialized, after onInit has found the uniform location.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class IntensityFilter extends BaseGpuFilter {
    private int intensityLocation;
    private float intensity;

    public IntensityFilter(final Context context) {
        this(1.0f, context);
    }

    @Override
    public void onInit(){
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgramId(),   StringDecoder.decode(""));
    }

    public void setIntensity(final float intensity) {
        // Stored first so onInitialized can resend it later.
        this.intensity = intensity;
        setFloat(intensityLocation, this.intensity);
    }

    @Override public void onInitialized(){
        super.onInitialized();
        setIntensity(intensity);
    }

    public IntensityFilter(float intensity, final Context context) {
        super(StringDecoder.decode(""),
                StringDecoder.decode(""),
                context);
        this.intensity = intensity;
    }
}
