// Stand-in for the NetEase video effect SDK (not served): draws slice index of total equal horizontal slices of a texture.
package com.netease.vcloud.video.effect.vcloud.render;

import com.netease.vcloud.video.effect.VideoEffect;

class WarpFilter extends QuadFilter {
    VideoEffect.TextureData warp(int textureId, int width, int height, int index, int total) {
        int count = Math.max(total, 1);
        return drawQuad(textureId, width, height, (float) index / count, (float) (index + 1) / count);
    }
}
