// Stand-in for the NetEase video effect SDK (not served): draws the base texture (blending the second one is the native renderer's).
package com.netease.vcloud.video.effect.vcloud.render;

import com.netease.vcloud.video.effect.VideoEffect;

class BlendFilter extends QuadFilter {
    VideoEffect.TextureData blend(int baseTexture, int width, int height, int blendTexture,
                                  int blendWidth, int blendHeight, int blendType) {
        return drawQuad(baseTexture, width, height, 0f, 1f);
    }
}
