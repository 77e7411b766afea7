/*
 * A GPU filter whose fragment shader takes three extra 2D textures and a float intensity uniform.
 * Uniform locations are looked up per program, intensity starts at 0.33, and texture loading is
 * deferred through runOnDraw to a TextureLoader. Each draw binds the loaded textures to units 3 to
 * 5 and unbinds them afterwards, and destroy deletes them.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class MultiTextureFilter extends BaseGpuFilter {
    private static String FRAGMENT_SHADER = StringDecoder.decode("");

    /**
     * -1 marks an empty slot; binding stops at the first -1, so slots must be filled in order.
     * This field is package-private so TextureLoader can write into it.
     */
    int[] textureIds = {-1,-1,-1};
    private int[] uniformLocations = {-1,-1,-1};

    public MultiTextureFilter(Context context) {
        super(StringDecoder.decode(""), FRAGMENT_SHADER, context);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();

        float intensityFloat = 0.33f;
        setFloat(intensityLocation, intensityFloat);

        // Loading is queued here rather than done at once; until it runs, every slot stays -1 and
        // nothing extra is bound.
        runOnDraw(new TextureLoader(this));
    }


    @Override
    public void fetchUniformLocations() {
        super.fetchUniformLocations();

        for (int i=0;i<uniformLocations.length;i++) {
            // The name suffix is i + 2, so slot 0 uses suffix 2 and slot 2 uses suffix 4.
            uniformLocations[i] = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode("") + (i + 2));
        }

        intensityLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i=0;i<textureIds.length;i++) {
            // Resetting to -1 makes bindTextures bind nothing after destroy.
            textureIds[i] = -1;
        }
    }

    @Override
    protected void unbindTextures() {
        // Extra textures occupy texture units 3 and up
        for (int i=0;i<textureIds.length;i++) {
            if (textureIds[i] == -1) {
                break;
            }

            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is made active again so later binds on the default unit are not redirected.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        for (int i=0;i<textureIds.length;i++) {
            if (textureIds[i] == -1) {
                break;
            }

            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler value is the unit number, e.g. slot 1 goes to GL_TEXTURE4 with value 4.
            GLES20.glUniform1i(uniformLocations[i], 3 + i);
        }
    }


    @Override
    public void setIntensity(float value) {
        setFloat(intensityLocation, value);
    }
}
