// Stand-in for Tencent LiteAV SDK encoded video packet (not built from the served jar).
package com.tencent.liteav.basic.structs;

import android.media.MediaCodec;

public class TXSNALPacket {
    public byte[] nalData;
    public long pts;
    public MediaCodec.BufferInfo info;
}
