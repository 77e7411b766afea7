/*
 * Shared base for PCM recorders: holds the channel count and bit depth, and sends start, stop and
 * PCM events to a weakly referenced AudioRecordListener.
 */
package com.tencent.liteav.audio.impl.capture;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;

import java.lang.ref.WeakReference;

/*
 * 实现采集的公共函数
 */
public abstract class BaseAudioRecorder {
    protected int                   channelCount;
    protected int                   bitsPerSample;
    private WeakReference<AudioRecordListener> listener;

    /** Notify PCM data */
    protected void notifyPcmData(byte[] pcm, int nSize, long timestamp) {
        AudioRecordListener listener = null;
        // Each notify method reads the listener under the instance lock but calls it outside the
        // lock; a missing or collected listener is only logged.
        synchronized (this) {
            if (this.listener != null)
                listener = this.listener.get();
        }
        if (listener != null)
            listener.onAudioRecordPCM(pcm, nSize, timestamp);
        else
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    protected void notifyRecordStop() {
        AudioRecordListener listener = null;
        synchronized (this) {
            if (this.listener != null)
                listener = this.listener.get();
        }
        if (listener != null)
            listener.onAudioRecordStop();
        else
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    protected void notifyRecordStart() {
        AudioRecordListener listener = null;
        synchronized (this) {
            if (this.listener != null)
                listener = this.listener.get();
        }
        if (listener != null)
            listener.onAudioRecordStart();
        else
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
    }

}
