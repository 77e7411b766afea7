// Stand-in for the NetEase video effect SDK (not served): draws a texture into a frame buffer of its size (the scale type is the native renderer's).
package com.netease.vcloud.video.effect.vcloud.render;

import com.netease.vcloud.video.effect.VideoEffect;

class ScaleFilter extends QuadFilter {
    VideoEffect.TextureData scale(int texture, int width, int height, int scaleType) {
        return drawQuad(texture, width, height, 0f, 1f);
    }
}
