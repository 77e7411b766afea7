/*
 * A GPU filter that samples an extra texture, tied to texturePath, on texture unit 3 alongside its
 * normal input. initUniformLocation looks up the sampler uniform, and onInit registers a
 * TextureLoader built around this filter. bindTexture and unbindTexture do nothing while textureId
 * is -1. onDestroy deletes the texture and sets textureId back to -1.
 */
package com.netease.vcloud.video.effect.vcloud.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

/**
 * A general texture filter.
 *
 */
public class TextureFilter extends BaseGpuFilter {
    protected String texturePath;
    /**
     * -1 means no texture is held, which the bind and unbind guards check for.
     */
    int textureId = -1;
    private int textureLocation;

    public TextureFilter(String texturePath, Context context) {
        super(StringDecoder.decode(""), StringDecoder.decode(""), context);
        this.texturePath = texturePath;
    }

    @Override
    protected void onDestroy() {
        super.bitmap = null;
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
        textureId = -1;
    }

    @Override
    protected void unbindTexture() {
        if (textureId != -1) {
            // Unbinds on unit 3 only, then makes unit 0 active again so later binds land on the
            // default unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTexture() {
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // The sampler uniform is set to 3 to match GL_TEXTURE3 above.
            GLES20.glUniform1i(textureLocation, 3);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();

        addTextureLoader(new TextureLoader(this));
    }

    @Override
    protected void initUniformLocation() {
        super.initUniformLocation();

        textureLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
    }
}
