// Stand-in for Tencent LiteAV SDK audio record callbacks (not built from the served jar).
package com.tencent.liteav.audio.impl.capture;

public interface AudioRecordListener {
    void onAudioRecordStart();

    void onAudioRecordStop();

    void onAudioRecordError(int code, String msg);

    void onAudioRecordPCM(byte[] data, int size, long timestamp);
}
