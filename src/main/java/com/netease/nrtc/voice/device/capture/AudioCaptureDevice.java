/*
 * Buffers 16-bit PCM pushed in through write() and hands it back to the AudioDataCallback as 10 ms
 * frames from its own urgent-audio thread. write() appends into a shared byte buffer under lock,
 * and once enough audio has gathered it sets dataReady. CaptureThread then takes one frame about
 * every 10 ms and sends silence when too little is buffered. start() allocates the buffer, starts
 * the thread and schedules a UI-thread watchdog that reports a timeout to the DeviceListener when
 * no full frames are read. stop() cancels the watchdog, joins the thread and drops the buffer, so
 * later writes fail.
 */
package com.netease.nrtc.voice.device.capture;

import android.os.Process;
import android.os.SystemClock;

import com.dralefen.StringDecoder;
import com.netease.nrtc.voice.format.AudioFormats;
import com.netease.nrtc.voice.device.AudioDevice;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.ArrayUtils;
import com.netease.yunxin.base.utils.Checker;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioCaptureDevice extends AudioDevice {
    private CaptureThread captureThread;
    /**
     * Set by write once enough audio is buffered and cleared by resetBuffers; while it is false
     * the capture thread only sleeps in 10 ms steps.
     */
    private AtomicBoolean dataReady = new AtomicBoolean(false);
    private final AudioDataCallback dataCallback;
    private DeviceListener listener;

    public AudioCaptureDevice(AudioDataCallback audioDataCallback, DeviceListener deviceListener) {
        this.dataCallback = audioDataCallback;
        this.listener = deviceListener;
    }

    private void logWriteStats() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + writeCount + StringDecoder.decode("") + blockCount + StringDecoder.decode("") + dropCount + StringDecoder.decode("") + totalDurationMs);
    }

    private void logFrameStats() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + readFrames + StringDecoder.decode("") + underrunCount);
    }

    /**
     * Size in bytes; at 48000 Hz stereo 16-bit (192000 bytes per second) this holds 300 ms.
     */
    private static final int RING_BUFFER_SIZE = 57600;
    private int channelCount;
    private int sampleRate;
    private long writeCount = 0;
    private long blockCount = 0;
    private long dropCount = 0;
    private long totalDurationMs = 0;

    private long readFrames = 0;
    private long underrunCount = 0;

    // ringBuffer 为一个长度为 RING_BUFFER_SIZE 的环形 byte 缓冲，每次往环形缓冲末尾的 readPos + bufferedBytes 的位置写入数据，有 bufferedBytes 长度可读。
    private byte[] ringBuffer = null;
    private int readPos = 0; //读取输出buff时，每读一次，偏移量向后移动一定距离
    /**
     * Count of unread bytes starting at readPos; readPos + bufferedBytes is where the next write
     * lands.
     */
    private int bufferedBytes = 0;
    /**
     * Guards ringBuffer, readPos, bufferedBytes, sampleRate, channelCount and outputBuffer, which
     * are shared between the writer and the capture thread.
     */
    private final Object lock = new Object();
    /**
     * Reused across frames and grown only when too small, so the callback may get an array longer
     * than the n bytes it is told to use.
     */
    private byte[] outputBuffer = null;
    private class CaptureThread extends Thread {
        private volatile boolean running = true;
        /**
         * Pacing debt in ms; it goes negative when earlier iterations took longer than 10 ms, and
         * later sleeps are shortened by that amount.
         */
        private volatile int  pendingSleepMs=0;
        private long   lastReadTimeMs=0;
        CaptureThread(String threadName) {
            super(threadName);
        }

        /**
         * The interrupt wakes a sleeping loop at once; its InterruptedException handler then
         * breaks out.
         */
        void requestStop() {
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            this.running = false;
            this.interrupt();
        }
        public void run() {

            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

            Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + ThreadUtils.getThreadInfo());
            while (running) {
                if (dataReady.get()) {
                    // pace reads to one 10 ms frame, carrying over any lag
                    if (  lastReadTimeMs!= 0){
                        // Example: an iteration that took 14 ms gives -4, so there is no sleep; if
                        // the next takes 2 ms it gives 8, the debt becomes 4, and it sleeps 4 ms.
                        int sleepMsDiff =  10 - (int) (SystemClock.elapsedRealtime()-lastReadTimeMs);
                        pendingSleepMs +=  sleepMsDiff;
                        if (pendingSleepMs>0){
                            try {
                                Thread.sleep(pendingSleepMs);
                                pendingSleepMs = 0;
                            } catch (InterruptedException e) {
                                Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
                                break;
                            }
                        }
                    }
                    lastReadTimeMs = SystemClock.elapsedRealtime();
                    int n;
                    int den;
                    int c;

                    synchronized (lock) {
                        // Frame bytes are 2 × channels × samples per 10 ms, e.g. 2 × 2 × 480 =
                        // 1920 at 48000 Hz stereo; this is 0 until a write sets the format, and
                        // then the callback is skipped.
                        n = 2 * channelCount * (sampleRate / 100);
                        if (outputBuffer == null || outputBuffer.length < n) {
                            outputBuffer = new byte[n];
                        }
                        // A partial frame stays buffered and the whole frame goes out as silence.
                        if (ringBuffer == null || bufferedBytes < n) {
                            // ringBuffer does not contain enough data, fill with zero silence
                            Arrays.fill(outputBuffer, (byte) 0);
                            underrunCount++;
                        } else {
                            // Reads move readPos forward only and never wrap; write compacts
                            // unread data back to the start when the end runs out of room.
                            System.arraycopy(ringBuffer, readPos, outputBuffer, 0, n);
                            readPos += n;
                            bufferedBytes -= n;
                            // Only real frames count for the watchdog, so a stream of underruns
                            // still ends in a timeout.
                            readCounter.increment();
                        }
                        // Format is copied under lock so the callback, which runs after the lock
                        // is released, sees values that match n.
                        den = sampleRate;
                        c = channelCount;
                    }
                    if (n > 0 && dataCallback != null) {
                        // Called outside the lock so a slow consumer does not hold up write.
                        dataCallback.onData(outputBuffer, n, den, c, 0);
                    }
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Always returns 0. Format fields are set to 0 so the first write adopts its own format.
     */
    private int resetBuffers() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        writeCount = 0;
        dropCount = 0;
        totalDurationMs = 0;
        blockCount = 0;
        underrunCount = 0;
        readFrames = 0;
        dataReady.set(false);
        int ret = 0;
        synchronized (lock) {

            ringBuffer = new byte[RING_BUFFER_SIZE];
            readPos = 0;
            bufferedBytes = 0;
            channelCount = 0;
            sampleRate = 0;
        }
        return ret;
    }

    /**
     * Unsynchronized tally of frames read, incremented by the capture thread and drained by the
     * watchdog.
     */
    private static class ReadCounter {
        private int count = 0;

        void increment() {
            count++;
        }

        int takeAndReset() {
            int current = count;
            count = 0;
            return current;
        }
    }

    private ReadCounter readCounter = new ReadCounter();
    /**
     * First runs 4000 ms after start, then every 2000 ms. The timeout fires on the fourth check in
     * a row with no reads (4 × 2000 > 6000), after which it stops rescheduling itself; any read
     * resets the streak.
     */
    private final Runnable watchdog = new Runnable() {
        private int idleCycles;

        @Override
        public void run() {
            int reads = readCounter.takeAndReset();
            if (reads == 0) {
                idleCycles++;
                if (idleCycles * 2000 > 6000) {
                    Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    if (listener != null) {
                        listener.onTimeout(StringDecoder.decode(""));
                    }
                    return;
                }
            } else {
                idleCycles = 0;
            }
            ThreadUtils.runOnUiThreadDelay(this, 2000);

        }
    };


    @Override
    public boolean start(int sampleRate, int channels, int bytesPerSample) {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // The old thread is only asked to stop and is not joined before it is replaced.
        if (captureThread != null) {
            captureThread.requestStop();
            Trace.e(StringDecoder.decode(""),  StringDecoder.decode(""));

        }

        if (listener != null) {
            listener.onStarting();
        }

        if (resetBuffers() < 0) {
            if (listener != null) {
                listener.onError(StringDecoder.decode(""));
            }
            return false;
        }
        captureThread = new CaptureThread(StringDecoder.decode(""));
        captureThread.start();

        if (listener != null) {
            listener.onStarted();
        }
        ThreadUtils.runOnUiThreadDelay(watchdog, 4000);
        return true;
    }

    @Override
    public void stop() {
        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // Removes a pending watchdog run so no timeout is reported after stopping.
        ThreadUtils.getUiThreadHandler().removeCallbacks(watchdog);
        if (captureThread != null) {
            captureThread.requestStop();
            if (!ThreadUtils.joinUninterruptibly(captureThread, 500)) {
                Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            captureThread = null;
        }
        // With ringBuffer null, later write calls return -100 at once.
        synchronized (lock) {
            ringBuffer = null;
            readPos = 0;
            bufferedBytes = 0;
        }
        logWriteStats();
        logFrameStats();
        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public int write(byte[] samples, int n, int den, int c, int bytesPerSample, boolean blocking) {
        Checker.checkArgument(ArrayUtils.contains(AudioFormats.SAMPLE_RATES, den), StringDecoder.decode("") + den);
        Checker.checkArgument(ArrayUtils.contains(AudioFormats.CHANNEL_COUNTS, c), StringDecoder.decode("") + c);
        Checker.checkArgument(bytesPerSample == 2, StringDecoder.decode(""));
        int len = -100;
        while (true) {
            if (n <= 0) {
                len = 0;
                break;
            }
            synchronized (lock) {
                if (ringBuffer == null) {
                    break;
                }
                // A format change throws away all buffered audio so frames of different formats
                // never mix.
                if (sampleRate != den || channelCount != c) {
                    sampleRate = den;
                    channelCount = c;
                    readPos = 0;
                    bufferedBytes = 0;
                }
                int remaining = ringBuffer.length - bufferedBytes - readPos;
                int neededBytes = n * bytesPerSample;
                // Duration in ms, e.g. 960 samples at 48000 Hz stereo: 960000 / 96000 = 10.
                int sampleCount = (n * 1000) / (den * c);
                // Moving unread bytes to index 0 frees the space in front of readPos that reads
                // have already used.
                if (remaining < neededBytes) {
                    // compact unread data to the start of the buffer
                    System.arraycopy(ringBuffer, readPos, ringBuffer, 0, bufferedBytes);
                    readPos = 0;
                }

                remaining = ringBuffer.length - bufferedBytes - readPos;
                if (remaining >= neededBytes) {
                    System.arraycopy(samples, 0, ringBuffer, readPos + bufferedBytes, neededBytes);
                    bufferedBytes += neededBytes;
                    len = 0;
                    writeCount++;
                    totalDurationMs += sampleCount;

                    // With 10 ms writes this turns true on the seventh write (70 > 60), so some
                    // audio is buffered before frames start.
                    if (writeCount > 2 && totalDurationMs > 60 ) {
                        dataReady.compareAndSet(false, true);
                    }
                    break;
                } else {
                    if (!blocking) {
                        dropCount++;
                        break;
                    }
                    // Estimated ms for the reader to free the missing bytes plus 100, e.g. a
                    // 1920-byte shortfall at 48000 Hz stereo: 1920000 / 192000 + 100 = 110.
                    int waitTime = ((neededBytes - remaining) * 1000) / (2 * den * c) + 100;
                    try {
                        blockCount++;
                        lock.wait(waitTime);
                        // Only one wait happens per call; if there is still no room on the next
                        // pass, the data is dropped.
                        blocking = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        return len;
    }
}
