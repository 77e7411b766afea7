/*
 * Feeds a single float opacity uniform to the shader; the one-argument constructor starts it at 0.
 * The field holds the last value so onInitialized can resend it once onInit has found the uniform
 * location.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class OpacityFilter extends BaseGpuFilter {
    private int opacityLocation;
    private float opacity;

    public OpacityFilter(final Context context) {
        this(0f, context);
    }

    @Override
    public void onInit(){
        super.onInit();
        opacityLocation = GLES20.glGetUniformLocation(getProgramId(),   StringDecoder.decode(""));
    }

    public void setOpacity(final float opacity) {
        // Kept so the value is applied again when the program is initialized.
        this.opacity = opacity;
        setFloat(opacityLocation, this.opacity);
    }

    @Override public void onInitialized(){
        super.onInitialized();
        setOpacity(opacity);
    }

    public OpacityFilter(float opacity, final Context context) {
        super(StringDecoder.decode(""),
                StringDecoder.decode(""),
                context);
        this.opacity = opacity;
    }
}
