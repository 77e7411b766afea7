// Stand-in for the NetEase video effect SDK (not served): uploads the opacity filter's image as its texture.
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.graphics.Bitmap;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.TextureUtils;

class OpacityAction implements Runnable {
    private final OpacityFilter owner;

    OpacityAction(OpacityFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.textureId == -1 && owner.textureSource instanceof Bitmap) {
            owner.textureId = TextureUtils.loadTexture((Bitmap) owner.textureSource);
        }
    }
}
