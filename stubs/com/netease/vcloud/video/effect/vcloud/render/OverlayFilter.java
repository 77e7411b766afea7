// Stand-in for the NetEase video effect SDK (not served): draws the base texture (placing the bitmap over it is the native renderer's).
package com.netease.vcloud.video.effect.vcloud.render;

import android.graphics.Bitmap;

import com.netease.vcloud.video.effect.VideoEffect;

class OverlayFilter extends QuadFilter {
    VideoEffect.TextureData overlay(int textureId, int width, int height, int type, Bitmap bitmap, int x, int y) {
        return drawQuad(textureId, width, height, 0f, 1f);
    }
}
