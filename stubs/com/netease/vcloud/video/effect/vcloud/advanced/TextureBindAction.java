// Stand-in for the NetEase video effect SDK (not served): uploads the blend filter's lookup image as its texture.
package com.netease.vcloud.video.effect.vcloud.advanced;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.TextureUtils;

class TextureBindAction implements Runnable {
    private final TextureBlendFilter owner;

    TextureBindAction(TextureBlendFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.lookupTextureId == -1 && owner.bitmap != null) {
            owner.lookupTextureId = TextureUtils.loadTexture(owner.bitmap);
        }
    }
}
