/*
 * Produces zero-filled PCM at the pace of real time on its own thread, for as long as it runs.
 * start stops any previous thread, stores the format and launches a new one. run compares the
 * bytes that elapsed time calls for with the bytes already sent, and emits one fixed packet
 * whenever a full packet is owed. stop clears the running flag and joins the thread unless it is
 * called from that thread.
 */
package com.tencent.liteav.audio.impl.capture;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/*
 * 实现 PCM 录制
 */
public class TimedPcmRecorder implements Runnable {
    private Context           context;
    private boolean           running;
    private Thread            thread;
    private byte[]            buffer;
    private int               sampleRate;
    private int               channelCount;
    private int               bitsPerSample;
    private WeakReference<AudioRecordListener> listener;

    private void notifyRecordStart() {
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

    private void notifyRecordStop() {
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

    public synchronized void setListener(AudioRecordListener listener) {
        // Held weakly, so this recorder does not keep the listener alive; null clears it.
        this.listener = (listener != null) ? new WeakReference<>(listener) : null;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        notifyRecordStart();

        long totalFrames = 0;
        long startTime = System.currentTimeMillis();
        int frameRate = this.sampleRate;
        int channels = this.channelCount;
        int sampleSize = this.bitsPerSample;
        // Packets are 1024 samples per channel, for example 2048 bytes for one 16-bit channel.
        int packetSize = (1024 * channels * sampleSize) / 8;

        buffer = new byte[packetSize];
        // The same buffer of zeros is sent each time, so the listener gets silence.
        Arrays.fill(buffer, (byte) 0);

        while (running && !Thread.interrupted()) {
            // Bytes that elapsed time calls for; 1000 ms at 48000 Hz, one channel and 16 bits
            // gives 1000 * 48000 * 16 / 8000 = 96000.
            long frames = ((System.currentTimeMillis() - startTime) * frameRate * channels * sampleSize) / 8000;

            // Despite its name, totalFrames counts bytes already sent, so a packet goes out only
            // once a full packet is owed.
            if (frames - totalFrames < packetSize) {
                try {
                    Thread.sleep(10);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else {
                totalFrames += buffer.length;
                // Stamped with the current tick at the moment of sending, not with the position in
                // the stream.
                notifyPcmData(buffer, buffer.length, TXCTimeUtil.getTimeTick());
            }
        }

        notifyRecordStop();
    }

    public void start(Context context, int sampleRate, int channelCount, int bitsPerSample) {
        // Any earlier thread is stopped and joined before the fields are overwritten.
        stop();

        this.context = context;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitsPerSample = bitsPerSample;

        running = true;
        thread = new Thread(this, StringDecoder.decode(""));
        thread.start();
    }

    public void stop() {
        running = false;
        long markT = System.currentTimeMillis();

        // A join is skipped when stop runs on the recorder thread itself, since that thread cannot
        // wait for its own end.
        if (thread != null && thread.isAlive() && Thread.currentThread().getId() != thread.getId()) {
            try {
                thread.join();
            }
            catch (Exception e) {
                e.printStackTrace();
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }
        }
        // Logs how many milliseconds the stop and join took.
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - markT));
        thread = null;
    }

    /** Notify PCM data */
    private void notifyPcmData(byte[] pcm, int nSize, long timestamp) {
        AudioRecordListener listener = null;
        synchronized (this) {
            if (this.listener != null)
                listener = this.listener.get();
        }
        if (listener != null)
            listener.onAudioRecordPCM(pcm, nSize, timestamp);
        else
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
