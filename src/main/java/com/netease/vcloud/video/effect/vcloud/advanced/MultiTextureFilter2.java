/*
 * A GPU filter that binds one extra 2D texture on texture unit 3 beside the base filter's input,
 * and controls a float intensity uniform. onInitialized sets intensity to 0.5 and queues a
 * TextureLoadTask with runOnDraw, which fills textureIds[0] later. Until then, the -1 value makes
 * binding and unbinding skip the slot.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class MultiTextureFilter2 extends BaseGpuFilter {
    private static String fragmentShader = StringDecoder.decode("");

    /**
     * -1 marks an empty slot, and both bind loops stop at the first one, so slots must be filled
     * in order.
     */
    int[] textureIds = new int[]{-1};
    private int[] textureLocations = new int[]{-1};

    public MultiTextureFilter2(Context context) {
        super(StringDecoder.decode(""), fragmentShader, context);
    }

    @Override
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            // Unit 0 is made active again after each slot, so the loop never leaves unit 3 or
            // higher active.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        // Extra textures use texture units starting at 3
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Slot i uses unit 3+i, so slot 0 binds GL_TEXTURE3 and sets its sampler uniform to 3.
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(intensityLocation, 0.5f);
        runOnDraw(new TextureLoadTask(this));
    }

    @Override
    public void fetchUniformLocations() {
        super.fetchUniformLocations();
        for (int i = 0; i < textureLocations.length; i++) {
            // The uniform name takes the suffix i+2, so slot 0 looks up the name ending in 2.
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode("") + (i + 2));
        }
        intensityLocation = GLES20.glGetUniformLocation(programHandle, StringDecoder.decode(""));
    }

    @Override
    public void releaseTextures() {
        super.releaseTextures();
        GLES20.glDeleteTextures(1, textureIds, 0);
        // Resetting to -1 makes bindTextures skip the slot until a new load stores an id.
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
    }

    @Override
    public void setIntensity(float intensity) {
        setFloat(intensityLocation, intensity);
    }
}
