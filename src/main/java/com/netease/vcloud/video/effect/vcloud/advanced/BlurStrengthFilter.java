/*
 * Sends a blur strength and a texel step size to a GPU shader filter. onInit looks up both uniform
 * locations from the linked program and then reapplies the stored level. onOutputSizeChanged
 * resets the texel step whenever the output dimensions change. setLevel records the level and maps
 * it to a strength value.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class BlurStrengthFilter extends BaseGpuFilter {


    /**
     * The default of 10 matches no case in setLevel, so onInit sets no strength from it.
     */
    private int level = 10;

    private static String fragmentShaderSource = StringDecoder.decode("");

    private int texelSizeLocation;
    private int strengthLocation;
    public BlurStrengthFilter(Context context) {
        super(StringDecoder.decode(""), fragmentShaderSource, context);
    }

    @Override
    protected void onInit() {
        super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));

        // Reapplies the stored level now that the strength uniform location is known.
        setLevel(level);
    }

    private void setTexelSize(final float w, final float h) {
        // The step spans two texels, so a width of 720 gives 2/720, about 0.00278.
        setFloatVec2(texelSizeLocation, new float[] {2.0f / w, 2.0f / h});
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Keeps the texel step matched to the new output size.
        setTexelSize(width, height);
    }

    /* Maps levels 0 to 5 to a shader strength; other levels leave the uniform unchanged. */
    public void setLevel(int level) {
        this.level = level;
        switch (level) {
            case 0:
                setFloat(strengthLocation, 0.0f);
                break;
            case 1:
                setFloat(strengthLocation, 1.0f);
                break;
            case 2:
                setFloat(strengthLocation, 0.8f);
                break;
            case 3:
                setFloat(strengthLocation, 0.6f);
                break;
            case 4:
                setFloat(strengthLocation, 0.4f);
                break;
            case 5:
                setFloat(strengthLocation, 0.333333f);
                break;
        }
    }

}
