/*
 * Reads fixed-size PCM frames out of a circular byte buffer on its own thread and passes each one
 * to the listener from the base class.
 */
package com.tencent.liteav.audio.impl.capture;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;

public class RingBufferRecorder extends BaseAudioRecorder implements Runnable {
    private byte[]  ringBuffer;
    private int     writePos;
    private int     readPos;
    private boolean running;
    private long    timestamp;

    private int getAvailableBytes() {
        // Adding the length keeps the value non-negative; with length 8192, write 100 and read
        // 8000 it gives 292, and equal positions read as empty.
        return (writePos + ringBuffer.length - readPos) % ringBuffer.length;
    }

    @Override
    public void run() {
        if (!running) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        notifyRecordStart();

        // With one channel at 16 bits a frame is 1024 * 1 * 16 / 8 = 2048 bytes.
        int frameSize = (1024 * channelCount * bitsPerSample) / 8;
        byte[] txBuf = new byte[frameSize];

        while (running && !Thread.interrupted()) {
            if (frameSize > getAvailableBytes()) {
                try {
                    Thread.sleep(10);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else {
                synchronized (this) {
                    if (readPos + frameSize <= ringBuffer.length) {
                        System.arraycopy(ringBuffer, readPos, txBuf, 0, frameSize);
                        readPos += frameSize;
                    }
                    else {
                        // 跨越缓冲区末尾时分两段拷贝
                        int firstCopySize = ringBuffer.length - readPos;
                        System.arraycopy(ringBuffer, readPos, txBuf, 0, firstCopySize);
                        readPos = frameSize - firstCopySize;
                        System.arraycopy(ringBuffer, 0, txBuf, firstCopySize, readPos);
                    }
                }
                notifyPcmData(txBuf, txBuf.length, timestamp);
            }
        }

        notifyRecordStop();
    }

}
