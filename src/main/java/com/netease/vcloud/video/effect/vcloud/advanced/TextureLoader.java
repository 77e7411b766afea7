/*
 * A Runnable that loads three texture assets with the owner's context and stores the returned ids
 * in slots 0 to 2 of the owner's textureIds, where bindTextures reads them.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.TextureUtils;

class TextureLoader implements Runnable {
    TextureLoader(MultiTextureFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.textureIds[0] = TextureUtils.loadTexture(owner.context,StringDecoder.decode(""));
        owner.textureIds[1] = TextureUtils.loadTexture(owner.context,StringDecoder.decode(""));
        owner.textureIds[2] = TextureUtils.loadTexture(owner.context,StringDecoder.decode(""));
    }

    final MultiTextureFilter owner;
}
