// Stand-in for the NetEase video effect SDK (not served): uploads the mask filter's image as its mask texture.
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.graphics.Bitmap;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.TextureUtils;

class MaskTextureTask implements Runnable {
    private final MaskFilter owner;

    MaskTextureTask(MaskFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.maskTextureId == -1 && owner.source instanceof Bitmap) {
            owner.maskTextureId = TextureUtils.loadTexture((Bitmap) owner.source);
        }
    }
}
