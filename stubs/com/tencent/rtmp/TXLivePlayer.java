// Stand-in for Tencent LiteAV SDK live player API (not built from the served jar): the callback types this app's player (com.tencent.rtmp.a_2) uses.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePlayer {
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    public interface ITXAudioVolumeEvaluationListener {
        void onAudioVolumeEvaluationNotify(int volume);
    }

    public interface ITXVideoRawDataListener {
        void onVideoRawDataAvailable(byte[] buf, int width, int height, int timestamp);
    }

    public interface ITXAudioRawDataListener {
    }
}
