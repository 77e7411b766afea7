// Stand-in for Tencent LiteAV SDK raw video frame callback (not built from the served jar).
package com.tencent.liteav;

import com.tencent.liteav.basic.structs.TXSVideoFrame;

public interface i {
    void a(String id, int track, TXSVideoFrame frame);
}
