// Stand-in for the NetEase video effect SDK (not served): the colour filter that PixelReader releases.
package com.netease.vcloud.video.effect.vcloud.render;

class ColorFilter extends TextureFilter {
}
