/*
 * Records raw PCM from the device microphone through Android's AudioRecord on a dedicated thread,
 * and passes fixed-size chunks to a listener held by weak reference. start() first stops and joins
 * any earlier capture thread, stores the new settings and launches a thread running run(). run()
 * opens the recorder and keeps reading until stopped, interrupted or after six failed reads in a
 * row. It then releases the recorder and reports either a stop or an error. Every callback reads
 * the listener reference under this object's lock, so setListener should be called before start()
 * to receive onAudioRecordStart.
 */
package com.tencent.liteav.audio.impl.capture;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.lang.ref.WeakReference;

/**
 * 采集部分封装，启动了一个线程来源源不断读取声卡采集数据
 */
public class AudioCapture implements Runnable {
    private static final String TAG = StringDecoder.decode("") + AudioCapture.class.getSimpleName();

    /**
     * Created lazily by getInstance with double-checked locking; all callers share this one
     * capture object.
     */
    private static AudioCapture instance = null;
    //录音设备
    private AudioRecord audioRecord;
    //采样率
    private int sampleRate = 48000;
    //声道数:1单声道2双声道
    private int channelCount = 1;
    //一个采样点8/16bit
    private int bitsPerSample = 16;
    //通话模式：采集系统声音/硬件AEC
    private int voiceCallMode = 0;
    /**
     * Sized in initRecorder and filled across one or more reads in run() before each dispatch;
     * releaseRecorder sets it back to null.
     */
    private byte[] buffer = null;

    private Thread thread = null;
    private Context context;
    private boolean running = false;
    /**
     * The reference is weak, so capture does not keep the listener alive; once it has been
     * collected, callbacks only log.
     */
    private WeakReference<AudioRecordListener> callbackRef;
    /**
     * Makes the -6 notification in run() fire once per recorder session; releaseRecorder resets
     * it.
     */
    private boolean errorReported = false;

    private AudioCapture() {
    }

    public static AudioCapture getInstance() {
        if (instance == null) {
            synchronized (AudioCapture.class) {
                if (instance == null) {
                    instance = new AudioCapture();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化AudioRecord设备
     */
    private void initRecorder() {
        TXCLog.i(TAG, String.format(StringDecoder.decode(""),
                sampleRate, channelCount, bitsPerSample, voiceCallMode));

        //选择单声道还是双声道
        int channelConfig = (1 == channelCount) ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        //一次采样8bit还是16bit
        int sampleBitConfig = (8 == bitsPerSample) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        //最小录制缓冲区
        int recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, sampleBitConfig);

        //使用硬件AEC，使用系统通话音量和系统专用音频通路
        if (voiceCallMode == 1) {
            try {
                TXCLog.i(TAG, StringDecoder.decode(""));
                if (context != null) {
                    ((AudioManager) context.getSystemService(StringDecoder.decode(""))).setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
                // The recorder's internal buffer is twice the platform minimum, which gives the
                // read loop some slack.
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate,
                        channelConfig, sampleBitConfig, (recordBufferSize * 2));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                TXCLog.i(TAG, StringDecoder.decode(""));
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                        sampleBitConfig, (recordBufferSize * 2));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // releaseRecorder nulls audioRecord after every session, so a constructor that threw
        // leaves it null here; run() then sees null and leaves its loop at once.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            TXCLog.e(TAG, StringDecoder.decode(""));
            releaseRecorder();
            notifyError(-1, StringDecoder.decode(""));
            return;
        }

        //1024个采样点,以16bit为例,占用了2048个字节
        int bufferSize = 1024 * channelCount * bitsPerSample / 8;
        final int framePeriod = bufferSize;
        //缓冲区不超过最小录制缓冲区
        if (bufferSize > recordBufferSize) {
            buffer = new byte[recordBufferSize];
        } else {
            buffer = new byte[framePeriod];
        }

        TXCLog.i(TAG, String.format(StringDecoder.decode(""),
                sampleRate, channelCount, bitsPerSample, recordBufferSize, buffer.length, audioRecord.getState()));

        // If startRecording throws, -1 is reported but audioRecord stays set, so run() still
        // enters its read loop.
        if (audioRecord != null) {
            try {
                //开始录制
                audioRecord.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                TXCLog.e(TAG, StringDecoder.decode(""));
                notifyError(-1, StringDecoder.decode(""));
            }
        }
    }

    /**
     * 销毁AudioRecord设备
     */
    private void releaseRecorder() {
        if (audioRecord != null) {
            TXCLog.i(TAG, StringDecoder.decode(""));
            try {
                audioRecord.setRecordPositionUpdateListener(null);
                audioRecord.stop();
                audioRecord.release();
                // Any exception from stop, release or resetting the audio mode is caught here, so
                // the fields below are cleared in every case.
                AudioManager audioManager = ((AudioManager) context.getSystemService(StringDecoder.decode("")));
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        audioRecord = null;
        buffer = null;
        errorReported = false;
    }

    /**
     * 线程通知：开始录制
     */
    private void notifyRecordStart() {
        // The listener is copied under the lock and called outside it, so a slow callback never
        // holds this object's monitor; the other notify methods follow the same pattern.
        AudioRecordListener callback = null;
        synchronized (this) {
            if (callbackRef != null) {
                callback = callbackRef.get();
            }
        }
        if (callback != null) {
            callback.onAudioRecordStart();
        } else {
            TXCLog.e(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 线程通知：结束录制
     */
    private void notifyRecordStop() {
        AudioRecordListener callback = null;
        synchronized (this) {
            if (callbackRef != null) {
                callback = callbackRef.get();
            }
        }
        if (callback != null) {
            callback.onAudioRecordStop();
        } else {
            TXCLog.e(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 监测录制线程的运作状态
     *
     * @return 当前线程是否在运行
     */
    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Guards against run() being invoked directly without start() having set running.
        if (!running) {
            TXCLog.w(TAG, StringDecoder.decode(""));
            return;
        }

        notifyRecordStart();
        //初始化录音机硬件
        initRecorder();

        // offSet collects partial reads so that only completely filled buffers are dispatched;
        // errorCount counts consecutive non-positive reads.
        int offSet = 0;
        int errorCount = 0;
        //开始不断读取采集的数据
        while (running && !Thread.interrupted()) {
            //不断有数据,一直读，读取的数据存入buffer中
            if ((audioRecord != null) && (errorCount <= 5)) {
                long time = System.currentTimeMillis();
                int read = audioRecord.read(buffer, offSet, buffer.length - offSet);
                //缓冲区读满,回调出去
                if (read == (buffer.length - offSet)) {
                    // On the first full buffer of a session, code -6 is sent to the listener once.
                    if (!errorReported) {
                        //只有第一次回调警告到调用层
                        notifyError(-6, StringDecoder.decode(""));
                        errorReported = true;
                    }
                    dispatchPcm(buffer, buffer.length, TXCTimeUtil.getTimeTick());
                    offSet = 0;
                    errorCount = 0;
                    continue;
                } else if (read > 0) {
                    offSet += read;
                    continue;
                } else {  //error
                    TXCLog.e(TAG, StringDecoder.decode("") + read);
                    // A read of zero or less keeps the partial data in offSet and only counts
                    // toward the error limit.
                    errorCount++;
                }
            } else {
                break;
            }
        }

        releaseRecorder();

        // More than five consecutive read errors end the session with error -1 instead of the
        // normal stop notification.
        if (errorCount > 5) {
            notifyError(-1, StringDecoder.decode(""));
        } else {
            notifyRecordStop();
        }
    }

    /**
     * 设置本地录制中各种事件的回调
     *
     * @param listener 目标的回调的监听器
     */
    public synchronized void setListener(AudioRecordListener listener) {
        // Passing null detaches the listener, and later callbacks only log.
        if (listener == null)
            callbackRef = null;
        else
            callbackRef = new WeakReference<>(listener);
    }

    /**
     * 开启子线程进行本地采集
     *
     * @param sampleRate    采样率
     * @param channelCount  声道数目
     * @param bitsPerSample 采样位宽
     * @param voiceCallMode 通话模式：采集系统声音/硬件AEC
     */
    public void start(Context context, int sampleRate, int channelCount, int bitsPerSample, int voiceCallMode) {
        // Joining the previous thread first lets its run() finish releasing the recorder before
        // the fields it uses are overwritten.
        stopThread(true);

        this.context = context;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitsPerSample = bitsPerSample;
        this.voiceCallMode = voiceCallMode;

        // running is set before the thread starts, so the guard at the top of run() passes.
        running = true;
        thread = new Thread(this, StringDecoder.decode(""));
        thread.start();
    }

    public void stopThread(boolean waitForExit) {
        this.running = false;

        long beginTime = System.currentTimeMillis();
        // The join is skipped when called from the capture thread itself, because a thread cannot
        // wait for its own end.
        if (thread != null && thread.isAlive() && Thread.currentThread().getId() != thread.getId()) {
            try {
                thread.join();
            } catch (Exception e) {
                e.printStackTrace();
                TXCLog.e(TAG, StringDecoder.decode("") + e.getMessage());
            }
        }
        long endTime = System.currentTimeMillis();
        TXCLog.i(TAG, StringDecoder.decode("") + (endTime - beginTime));
        thread = null;
    }

    /**
     * 通知在录制过程对应抛给外部的PCM数据
     *
     * @param data      存储了采集到的PCM数据
     * @param size      buffer以字节为单位的尺寸
     * @param timeStamp 回调时的时间戳
     */
    private void dispatchPcm(byte[] data, int size, long timeStamp) {
        // The listener receives the capture buffer itself, which run() overwrites on the next
        // read, so the data must be used or copied within the callback.
        AudioRecordListener callback = null;
        synchronized (this) {
            if (callbackRef != null) {
                callback = callbackRef.get();
            }
        }
        if (callback != null) {
            callback.onAudioRecordPCM(data, size, timeStamp);
        } else {
            TXCLog.e(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 在本地录制过程中，发生错误时进行抛给外部
     *
     * @param error 错误码
     * @param desc  描述信息
     */
    private void notifyError(int error, String desc) {
        AudioRecordListener callback = null;
        synchronized (this) {
            if (callbackRef != null) {
                callback = callbackRef.get();
            }
        }
        if (callback != null) {
            callback.onAudioRecordError(error, desc);
        } else {
            TXCLog.e(TAG, StringDecoder.decode(""));
        }
    }
}
