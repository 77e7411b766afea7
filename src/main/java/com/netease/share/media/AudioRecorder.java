/*
 * Captures microphone PCM with AudioRecord on a dedicated thread, passes each 30 ms frame through
 * the native AudioProcessModule and writes its output to a file. start() picks a sample rate,
 * builds the recorder and module, recreates the output file and works out a byte limit before
 * launching the thread. The recording ends when stop() is called, or when the thread itself hits
 * the byte limit or an error. In the second case the thread posts stop() and a listener callback
 * to the main thread. The thread and callers share the state, stop-flag, byte-counter and peak
 * fields, and start() and stop() are synchronized.
 */
package com.netease.share.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.share.media.internal.loader.NativeLibraryLoader;
import com.netease.share.media.internal.audio.AudioProcessModule;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class AudioRecorder {
    private int audioSource;

    //PCM parameters
    private int channelConfig;
    private int audioFormat;
    private byte bitsPerSample;
    private byte channels;
    private int sampleRate;

    /**
     * Integer.MAX_VALUE means no limit; the value is also reported to the listener when the limit
     * ends a recording.
     */
    private int maxDurationSeconds;
    /**
     * Byte count at which the record thread ends itself, derived from maxDurationSeconds in
     * prepareRecording.
     */
    private long maxBytes;
    private int frameSize;
    /**
     * Upper bound on the rates tried in prepareRecording; the default of 44100 leaves every entry
     * of sampleRates eligible.
     */
    private int sampleRateLimit;
    private Context context;
    /**
     * Tried highest first, so the first rate the device accepts wins.
     */
    private int[] sampleRates = {44100, 22050, 11025, 8000};

    private String outputPath;
    private int channelCount;

    // 1 = idle, 2 = prepared, 3 = recording, 5 = stopped
    private AtomicInteger state = new AtomicInteger(1);
    /**
     * Replaced by a fresh counter on each successful preparation and null before the first one,
     * which getDurationMillis checks.
     */
    private AtomicLong bytesRecorded;
    /**
     * Replaced in prepareRecording; the record thread reads the field on each pass, so stop()
     * setting it ends the loop after the current read.
     */
    private AtomicBoolean stopRequested = new AtomicBoolean(false);
    private AudioRecord recorder;
    private Thread recordThread = null;
    private byte[] buffer;
    private byte[] outBuffer;
    /**
     * Highest sample since the last getPeakLevel call, written by the record thread and reset by
     * callers.
     */
    private int peakLevel;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRecordInfoListener listener = null;
    /**
     * Random per instance and passed to the listener so callbacks can be told apart.
     */
    private int sessionId;

    private void initNativeModule() throws UnsatisfiedLinkError {
        NativeLibraryLoader.loadNativeLibrary(StringDecoder.decode(""));
    }

    /**
     * Delegates to the four-argument constructor with one channel.
     */
    public AudioRecorder(Context context, String outputPath,
                         int maxDurationSeconds) throws IllegalArgumentException, UnsatisfiedLinkError {
        this(context, outputPath, 1, maxDurationSeconds);
    }

    public AudioRecorder(Context context, String outputPath, int channelCount,
                         int maxDurationSeconds) throws IllegalArgumentException, UnsatisfiedLinkError {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        state.set(1);
        this.outputPath = outputPath;
        audioSource = MediaRecorder.AudioSource.DEFAULT;
        channelConfig = AudioFormat.CHANNEL_IN_MONO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        bitsPerSample = 16;
        channels = 1;
        sampleRate = 44100;
        this.channelCount = channelCount;
        this.maxDurationSeconds = maxDurationSeconds;
        sampleRateLimit = 44100;
        this.context = context;
        // Arguments are checked before the native library is loaded, so invalid input fails
        // without loading it.
        if (TextUtils.isEmpty(outputPath)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (this.channelCount < 1 || this.channelCount > 2) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        initNativeModule();
        sessionId = new Random().nextInt();
    }

    /**
     * Leaves state at 2 only when the recorder, the processing module and the output file are all
     * ready; otherwise state stays 1 and start() throws.
     */
    private void prepareRecording() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        boolean initReady = false;
        if (channelCount == 1) {
            // With setSampleRateLimit(22050) the loop skips 44100 and tries 22050, 11025, then
            // 8000; a limit below 8000 skips every rate and preparation fails.
            for (int i = 0; i < sampleRates.length; i++) {
                sampleRate = sampleRates[i];
                if (sampleRate > sampleRateLimit)
                    continue;
                if (initReady = initRecorder())
                    break;
            }
        } else {
            // Two channels use a fixed 8000 Hz with no fallback.
            sampleRate =  8000;
            initReady = initRecorder();
        }
        if (initReady) {
            // The last flag is true on devices with two or more processors.
            initReady = AudioProcessModule.init(sampleRate,
                    (byte) channelCount, Runtime.getRuntime().availableProcessors() >= 2);
        }
        if (!initReady) {
            releaseRecorder();
        }
        if (initReady) {
            File outFile = new File(outputPath);
            // Any earlier file at the path is replaced by an empty one.
            if (outFile.exists()) outFile.delete();
            try {
                initReady = outFile.createNewFile();
            } catch (IOException e) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (initReady) {
                stopRequested = new AtomicBoolean(false);
                bytesRecorded = new AtomicLong(0);
                if (maxDurationSeconds == Integer.MAX_VALUE) {
                    maxBytes = Long.MAX_VALUE;
                } else {
                    // Example: 44100 Hz, 16 bits, one channel and a limit of 5000 give
                    // 44100*16*1*5000/8000 = 441000 bytes, five seconds at 88200 bytes per second.
                    maxBytes = (long) sampleRate * bitsPerSample * channels * maxDurationSeconds / 8000l; // 8000 - must equals 8 * 1000 (millis)
                }
                state.set(2);
            }
        }
    }

    private void releaseProcessor() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        AudioProcessModule.release();
    }

    private void releaseRecorder() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        if (null != recorder) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Returns false when the AudioRecord can't be built or isn't initialized; prepareRecording
     * then tries the next rate.
     */
    private boolean initRecorder() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Samples per 30 ms frame: 1323 at 44100 Hz, 240 at 8000 Hz.
        frameSize = sampleRate * 30 / 1000;
        // 3 internal buffers minimum
        final int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig, audioFormat) * 3;
        try {
            recorder = new AudioRecord(audioSource, sampleRate,
                    channelConfig, audioFormat, bufferSize);
        } catch (IllegalArgumentException e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                    + e);
            return false;
        }
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return false;
        }
        // one 30 ms frame of PCM data
        buffer = new byte[frameSize * bitsPerSample / 8 * channels];
        // Fixed 8820-byte target that AudioProcessModule.process fills for each frame.
        outBuffer = new byte[36 * 245];
        return true;
    }

    /**
     * Exceptions from stop() are printed and swallowed so that teardown still goes on to release.
     */
    private void stopRecorder() {
        if (null != recorder) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the recorder, then the native module, and returns to idle so start() can run again.
     */
    private void cleanup() {
        releaseRecorder();
        releaseProcessor();
        state.set(1);
    }

    /**
     * Takes effect at the next start(), when prepareRecording and the record thread read
     * channelCount.
     */
    public void setChannelCount(int channelCount) throws IllegalArgumentException {
        if (channelCount < 1 || channelCount > 2) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.channelCount = channelCount;
    }

    public synchronized boolean start() throws IllegalStateException, IOException {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // If either check returns -1 (PackageManager.PERMISSION_DENIED), start returns false with
        // state unchanged.
        if (-1 == context.checkCallingOrSelfPermission(StringDecoder.decode(""))
                || -1 == context.checkCallingOrSelfPermission(StringDecoder.decode(""))) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        if (state.get() != 1) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        prepareRecording();
        // State 2 means preparation succeeded; otherwise control falls through to the
        // IllegalStateException at the end.
        if (state.get() == 2) {
            recorder.startRecording();
            // If recording doesn't begin, the recorder and module are released and the instance
            // returns to idle before the IOException.
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                cleanup();
                throw new IOException(StringDecoder.decode(""));
            } else {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                recordThread = new Thread(new Runnable() {

                    private BufferedOutputStream output;
                    private boolean started = false;
                    // Outcome for the listener: -1 none, 1 limit reached, 2 error.
                    private int result = -1;
                    // Sent with result 1; stays -1 for errors.
                    private int reported = -1;

                    @Override
                    public void run() {
                        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                        if (!started) {
                            try {
                                android.os.Process
                                        .setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                                output = new BufferedOutputStream(
                                        new FileOutputStream(outputPath), 4 * 1024);
                                // In two-channel mode a fixed header string is written before any
                                // audio.
                                if (channelCount == 2) {
                                    output.write(StringDecoder.decode("").getBytes());
                                }
                                started = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                result = 2;
                            }
                        }
                        while (true) {
                            // If opening the output failed, started stays false and the loop ends
                            // at once with result 2.
                            if (!stopRequested.get() && null != recorder && started) {
                                final int len = recorder.read(buffer, 0, buffer.length);
                                // A read of zero, or an error other than ERROR_INVALID_OPERATION,
                                // is ignored and the loop reads again.
                                if (len > 0) {
                                    updatePeak(buffer, len);
                                    try {
                                        writeProcessed(output, buffer, len);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        result = 2;
                                        break;
                                    }
                                    // Counts raw PCM bytes read, not processed bytes written, so
                                    // the limit and getDurationMillis follow captured audio.
                                    bytesRecorded.addAndGet(len);
                                } else if (len == AudioRecord.ERROR_INVALID_OPERATION) {
                                    result = 2;
                                    break;
                                }
                                // Checked after each frame, so a recording can pass maxBytes by up
                                // to one frame: with full 2646-byte reads and a limit of 441000,
                                // the loop ends after frame 167 at 441882 bytes.
                                if (bytesRecorded.get() >= maxBytes) {
                                    result = 1;
                                    reported = maxDurationSeconds;
                                    break;
                                }

                            } else {
                                break;
                            }
                        }
                        if (null != output) {
                            try {
                                output.flush();
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only a recording that ended on its own posts stop() and the listener
                        // callback; if the loop ended because stop() was called, neither is
                        // posted.
                        if (!stopRequested.get()) {
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    try {
                                        stop();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            if (result != -1) {
                                if (null != listener) {
                                    mainHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Checked again because the listener may have been
                                            // replaced with null between posting and running.
                                            if (null != listener) {
                                                listener.onInfo(sessionId, result, reported);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                });
                recordThread.start();
                state.set(3);
                return true;
            }
        }
        throw new IllegalStateException(StringDecoder.decode(""));
    }

    /**
     * Converts raw PCM bytes to milliseconds: 88200 bytes at 44100 Hz, 16-bit mono give
     * 88200*8*1000/705600 = 1000.
     */
    public int getDurationMillis() {
        if (bytesRecorded == null) {
            return 0;
        }
        return (int) ((bytesRecorded.get() * 8 * 1000) / (sampleRate * bitsPerSample * channels));
    }

    /**
     * Returns the peak since the previous call and resets it, so polling yields per-interval
     * peaks; outside recording it returns 0.
     */
    public int getPeakLevel() {
        if (state.get() == 3) {
            int tmp = peakLevel;
            peakLevel = 0;
            return tmp;
        }
        peakLevel = 0;
        return 0;
    }

    public synchronized void stop() throws IllegalStateException {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Set before the state check so the record thread leaves its loop even if this call then
        // throws.
        stopRequested.set(true);
        if (state.get() == 5) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // State 5 lasts only while teardown runs; cleanup() or the else branch sets it back to 1.
        // A later stop(), such as the one posted by the thread, therefore normally finds state 1
        // and just resets.
        int oldState = state.getAndSet(5);
        if (oldState == 2 || oldState == 3) {
            stopRecorder();
            cleanup();
        } else {
            state.set(1);
        }
    }

    /**
     * Read at the next preparation to filter sampleRates.
     */
    public void setSampleRateLimit(int limit) {
        sampleRateLimit = limit;
    }

    public void setListener(OnRecordInfoListener listener) {
        this.listener = listener;
    }

    /**
     * When the module returns zero or less for a frame, nothing is written.
     */
    private void writeProcessed(OutputStream source, byte[] buff, int len) throws IOException {
        int outLen = AudioProcessModule.process(buff, len, outBuffer);
        if (outLen > 0) {
            source.write(outBuffer, 0, outLen);
        }
    }

    /**
     * Decodes little-endian 16-bit samples; only values above the current peak replace it, so
     * negative samples never raise it.
     */
    private void updatePeak(byte[] buff, int len) {

        if (bitsPerSample == 16) {
            for (int i = 0; i < len / 2; i++) {
                // The low byte is masked to stop sign extension, and the high byte supplies the
                // sign: bytes 0x34, 0x12 give 0x1234 = 4660.
                final short curSample = (short) (((buff[i * 2] & 0xFF) | buff[i * 2 + 1] << 8));
                if (curSample > peakLevel) {
                    peakLevel = curSample;
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                final byte curSample = buff[i];
                if (curSample > peakLevel) {
                    peakLevel = curSample;
                }
            }
        }
    }

}
