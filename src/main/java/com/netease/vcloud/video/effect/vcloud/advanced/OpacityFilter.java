/*
 * Runs a GPU filter that draws its input together with one extra 2D texture on unit 3, under an
 * adjustable opacity uniform. After fetchUniformLocations resolves the sampler and opacity
 * uniforms, onInitialized sets opacity to 0.5 and queues an OpacityAction through runOnDraw.
 * bindExtraTextures and unbindExtraTextures attach and release the extra texture, and onDestroy
 * deletes it.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseGpuFilter;

public class OpacityFilter extends BaseGpuFilter {
    private int textureLocation;
    /**
     * -1 means no extra texture; binding and unbinding do nothing while it holds -1.
     */
    int textureId = -1;

    protected String fragmentShader = StringDecoder.decode("");

    public OpacityFilter(Context context) {
        super(StringDecoder.decode(""),
                StringDecoder.decode(""),
                context);
    }

    @Override
    protected void onDestroy() {
        textureSource = null;
        super.onDestroy();

        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
        // Resetting to -1 after deletion makes later bind and unbind calls skip unit 3.
        textureId = -1;
    }

    @Override
    protected void unbindExtraTextures() {
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is made active again so later texture calls go to the main unit rather than
            // unit 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindExtraTextures() {
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // The sampler gets 3 to match GL_TEXTURE3 selected above.
            GLES20.glUniform1i(textureLocation, 3);
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // 0.5 is the opacity in effect until setOpacity is called.
        setFloat(opacityLocation, 0.5f);
        runOnDraw(new OpacityAction(this));
    }

    @Override
    protected void fetchUniformLocations() {
        super.fetchUniformLocations();
        textureLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
        opacityLocation = GLES20.glGetUniformLocation(programId, StringDecoder.decode(""));
    }

    @Override
    public void setOpacity(float alpha) {
        setFloat(opacityLocation, alpha);
    }
}
