/*
 * Passes a rotation angle, given in degrees, to the shader as a float uniform in radians. The
 * degree value is kept in a field so onInitialized can convert and resend it once onInit has found
 * the uniform location.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class RotationFilter extends BaseGpuFilter{

    private int angleLocation;
    private float angle;

    public RotationFilter(final Context context) {
        this(0.0f, context);
    }

    @Override
    public void onInit(){
        super.onInit();
        angleLocation = GLES20.glGetUniformLocation(getProgramId(),   StringDecoder.decode(""));
    }

    public void setAngle(final float angle) {
        this.angle = angle;
        // Degrees to radians
        float angleRad = (this.angle % 360.0F) * (float) Math.PI / 180.0F;
        setFloat(angleLocation, angleRad);
    }

    @Override
    public void onInitialized(){
        super.onInitialized();
        setAngle(angle);
    }

    public RotationFilter(float angle, final Context context) {
        super(StringDecoder.decode(""),
                StringDecoder.decode(""),
                context);
        this.angle = angle;
    }
}
