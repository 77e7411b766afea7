// Stand-in for Tencent LiteAV SDK texture coordinate tables (not built from the served jar): full-screen quad, optional flips.
package com.tencent.liteav.basic.gl;

public class TransformMatrix {
    public static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static float[] getRotatedTextureCoords(TextureCoords rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = TEXTURE_COORDS.clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
