/*
 * A Runnable queued by MultiTextureFilter2.onInitialized that loads a texture with the owner's
 * context.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.TextureUtils;

class TextureLoadTask implements Runnable {

    final MultiTextureFilter2 owner;

    TextureLoadTask(MultiTextureFilter2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Stores the texture id in slot 0, where bindTextures reads it.
        owner.textureIds[0] = TextureUtils.loadTexture(owner.context, StringDecoder.decode(""));
    }
}
