/*
 * Runs a GPU filter whose fragment shader samples two extra textures: textureIds[0] on texture
 * unit 3 and maskTextureId on unit 4. onInit looks up the uniform locations, and onInitialized
 * sets strength to 0.5 and queues a MaskTextureTask. bindTextures and unbindTextures attach and
 * detach the two textures around drawing. An id of -1 means no texture, so its bind and unbind
 * steps are skipped.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class MaskFilter extends BaseGpuFilter {

    private static String fragmentShader = StringDecoder.decode("");
    /**
     * A one-element array holding a texture id, with -1 meaning none; onDestroy resets it to -1.
     */
    int[] textureIds = {-1};
    int maskTextureId = -1;

    private int textureLocation;
    private int maskLocation;

    public MaskFilter(Context context) {
        super(StringDecoder.decode(""),
                fragmentShader,
                context);
    }

    @Override
    protected void unbindTextures() {
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is made active again so later binds by other code do not land on unit 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

        if (maskTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            // The sampler uniform takes the unit index, 3 here and 4 for the mask, not the texture
            // id.
            GLES20.glUniform1i(textureLocation, 3);
        }

        if (maskTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
            GLES20.glUniform1i(maskLocation, 4);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // The strength location is only valid after onInit has looked it up, so this runs here
        // rather than in the constructor.
        setFloat(strengthLocation, 0.5f);

        postTask(new MaskTextureTask(this));
    }

    @Override
    public void onDestroy() {
        source = null;
        super.onDestroy();
        // Both ids are deleted in one call and then set to -1, so any later bind or unbind skips
        // them.
        GLES20.glDeleteTextures(2, new int[]{textureIds[0], maskTextureId}, 0);
        textureIds[0] = -1;
        maskTextureId = -1;
    }

    @Override
    public void onInit() {
        super.onInit();

        textureLocation = GLES20.glGetUniformLocation(programId, StringDecoder.decode(""));
        maskLocation = GLES20.glGetUniformLocation(getProgramId(), StringDecoder.decode(""));
        strengthLocation = GLES20.glGetUniformLocation(programId, StringDecoder.decode(""));
    }

    @Override
    public void setStrength(float strength) {
        setFloat(strengthLocation, strength);
    }
}
