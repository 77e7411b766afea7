/*
 * Runs a GPU filter that blends its input with up to two extra textures, a mask on unit 3 and a
 * lookup texture on unit 4. After the base setup, fetchUniformLocations resolves the sampler and
 * blend uniforms. onInitialized then queues a TextureBindAction through runOnDraw.
 * bindExtraTextures attaches each texture whose id is not -1, and unbindExtraTextures clears the
 * same units and makes unit 0 active again. onDestroy deletes both textures and resets their ids
 * to -1.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class TextureBlendFilter extends BaseGpuFilter {
    private static String fragmentShader = StringDecoder.decode("");
    private int maskTextureLocation;
    private int intensityLocation;
    private int lookupTextureLocation;
    private int secondaryLocation;
    /**
     * This is a one-element array so it can be passed straight to glDeleteTextures; -1 in slot 0
     * means there is no mask.
     */
    int[] maskTextureIds = new int[] {-1};
    int lookupTextureId = -1;

    public TextureBlendFilter(Context context) {
        super(StringDecoder.decode(""),
                fragmentShader,
                context);
    }

    @Override
    protected void unbindExtraTextures() {
        // Each texture is checked on its own, so a mask with no lookup texture clears only unit 3.
        if (maskTextureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

        if (lookupTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindExtraTextures() {
        if (maskTextureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureIds[0]);
            // 3 matches GL_TEXTURE3, so the shader samples the mask from that unit.
            GLES20.glUniform1i(maskTextureLocation, 3);
        }

        if (lookupTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextureId);
            // 4 matches GL_TEXTURE4; separate units keep the mask and lookup bindings from
            // replacing each other.
            GLES20.glUniform1i(lookupTextureLocation, 4);
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        runOnDraw(new TextureBindAction(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, maskTextureIds, 0);
        maskTextureIds[0] = -1;

        // The lookup id is a plain int, so it is wrapped in a new array for glDeleteTextures
        // before being reset to -1.
        GLES20.glDeleteTextures(1, new int[] {lookupTextureId}, 0);
        lookupTextureId = -1;
    }

    @Override
    protected void fetchUniformLocations() {
        // The base uniforms are resolved first, then this filter's four extra uniforms are looked
        // up in the linked program.
        super.fetchUniformLocations();
        maskTextureLocation = GLES20.glGetUniformLocation(programId, StringDecoder.decode(""));
        lookupTextureLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
        secondaryLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
    }
}
