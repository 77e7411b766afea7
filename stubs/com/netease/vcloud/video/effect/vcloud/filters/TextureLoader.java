// Stand-in for the NetEase video effect SDK (not served): uploads a texture filter's image (an asset path) as its texture.
package com.netease.vcloud.video.effect.vcloud.filters;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.TextureUtils;

class TextureLoader implements Runnable {
    private final TextureFilter owner;

    TextureLoader(TextureFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.textureId == -1 && owner.texturePath != null) {
            owner.textureId = TextureUtils.loadTexture(owner.context, owner.texturePath);
        }
    }
}
