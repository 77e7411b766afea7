// Stand-in for Tencent LiteAV SDK video encoder settings (not built from the served jar).
package com.tencent.liteav.videoencoder;

public class TXSVideoEncoderParam {
    public int width;
    public int height;
    public int fps;
    public Object glContext;
    public boolean annexb;
    public boolean appendSpsPps;
}
