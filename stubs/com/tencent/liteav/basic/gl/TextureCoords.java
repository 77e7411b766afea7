// Stand-in for Tencent LiteAV SDK texture rotation (not built from the served jar).
package com.tencent.liteav.basic.gl;

public enum TextureCoords {
    NORMAL
}
