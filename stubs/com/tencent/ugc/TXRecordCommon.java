// Stand-in for Tencent LiteAV SDK record callback type (not built from the served jar).
package com.tencent.ugc;

public class TXRecordCommon {
    public interface ITXVideoRecordListener {
    }
}
