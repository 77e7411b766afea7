// Stand-in for Tencent LiteAV SDK video encoder callbacks (not built from the served jar).
package com.tencent.liteav.videoencoder;

import android.media.MediaFormat;

import com.tencent.liteav.basic.structs.TXSNALPacket;

public interface c {
    void a(MediaFormat format);

    void a(TXSNALPacket packet, int errorCode);
}
