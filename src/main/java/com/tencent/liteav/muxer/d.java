/*
 * Collects encoded audio and video samples, rebases and optionally rescales their timestamps, and
 * hands them to a native TXSWMuxerJNI writer in time order. Callers set the formats and the output
 * path, call a() to start the native muxer from those formats and their codec config buffers, push
 * samples, and call b() to flush and close. Audio samples are always queued first and are only
 * sent when a later video sample or stop releases them. Video that arrives before start is queued,
 * and the first video sample after start fixes the base time that all sent stamps are measured
 * from. Every public method of d is synchronized on the instance.
 */
package com.tencent.liteav.muxer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.muxer.jni.TXSWMuxerJNI;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

@TargetApi(18)
public class d implements a {

    // timestamp scale factors for speed modes 4, 3, 1 and 0
    public static float a = 0.5F;
    public static float b = 0.8F;
    public static float c = 1.25F;
    public static float d = 2.0F;

    private TXSWMuxerJNI               muxer;
    /**
     * Starts at 2, the one value for which both send paths leave timestamps unscaled.
     */
    private int                        speedMode = 2;
    private String                     outputPath = null;
    private MediaFormat                videoFormat = null;
    private MediaFormat                audioFormat = null;
    private int                        audioFrameCount = 0;
    private int                        videoFrameCount = 0;
    private boolean                    started = false;
    /**
     * Together with started, this decides whether b() makes the native b() call before closing.
     */
    private boolean                    keyFrameWritten = false;
    private ConcurrentLinkedQueue<Sample> videoQueue = new ConcurrentLinkedQueue<Sample>();
    private ConcurrentLinkedQueue<Sample> audioQueue = new ConcurrentLinkedQueue<Sample>();

    /**
     * A negative value means no base has been set yet. a() resets it to -1, so the first video
     * sample after start sets it, and every sent stamp is this far from it.
     */
    private long baseTimeUs = -1;
    /**
     * These start at -1 so that the first sample of each track always passes the backward-stamp
     * checks.
     */
    private long lastVideoTimeUs = -1;
    private long lastAudioTimeUs = -1;

    private ByteBuffer getAudioCsd() {
        ByteBuffer audioCsd = audioFormat.getByteBuffer(StringDecoder.decode(""));
        // Rewinds to position 0 so the buffer is read from its start when it is passed to the
        // native muxer.
        if (audioCsd != null) audioCsd.position(0);
        return audioCsd;
    }

    private ByteBuffer getVideoCsd0() {
            return videoFormat.getByteBuffer(StringDecoder.decode(""));
    }

    private ByteBuffer getVideoCsd1() {
        return videoFormat.getByteBuffer(StringDecoder.decode(""));
    }

    /**
     * Returns the smaller of the two queue-head stamps. An empty video queue counts as 0, and an
     * empty audio queue is ignored. Example: a video head at 1,000,000 and an audio head at
     * 980,000 give 980,000, so that audio frame is sent at 0.
     */
    private long getEarliestPresentationTimeUs() {


        long videoPtsUs = 0;
        long audioPtsUs = 0;

        if (videoQueue.size() > 0) {
            videoPtsUs = videoQueue.peek().getInfo().presentationTimeUs;
        }

        if (audioQueue.size() > 0) {

            Sample sample = audioQueue.peek();
            if (sample != null && sample.getInfo() != null) {
                audioPtsUs = audioQueue.peek().getInfo().presentationTimeUs;
                return  (videoPtsUs > audioPtsUs) ? audioPtsUs : videoPtsUs;
            }

        }

        return videoPtsUs;
    }

    /**
     * Called only from b(). It sends all remaining video first and then all remaining audio,
     * without interleaving the two by time.
     */
    private void flushQueues() {

        while (videoQueue.size() > 0) {
            Sample sample = videoQueue.poll();
            sendVideoSample(sample.getData(), sample.getInfo());
        }

        while (audioQueue.size() > 0) {
            Sample sample = audioQueue.poll();
            sendAudioSample(sample.getData(), sample.getInfo());
        }
    }

    /**
     * Sends each queued video sample in order, each one preceded by the queued audio stamped
     * earlier than it, so the backlog comes out interleaved once the base is known.
     */
    private void drainVideoQueue() {
        while (videoQueue.size() > 0) {
            Sample sample = videoQueue.poll();
            drainAudioBefore(sample.getInfo().presentationTimeUs);
            sendVideoSample(sample.getData(), sample.getInfo());
        }

    }

    @Override
    public synchronized void a(MediaFormat mediaFormat) {
        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + mediaFormat);
        videoFormat = mediaFormat;
        // Drops video queued before this call, so only samples that arrive after the new format
        // are kept.
        videoQueue.clear();
    }

    @Override
    public synchronized  void b(MediaFormat mediaFormat) {
        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + mediaFormat);
        audioFormat = mediaFormat;
        audioQueue.clear();
    }

    @Override
    public synchronized boolean c() {
        // Readiness depends on the video format alone. a() requires it, while the audio format is
        // optional.
        return videoFormat != null;
    }


    private void sendAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {

        long currentPtsUs = info.presentationTimeUs;

        currentPtsUs -= baseTimeUs;
        // Audio is dropped, not sent, while no base is set or when its stamp falls before the
        // base.
        if (baseTimeUs < 0 || currentPtsUs < 0) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + baseTimeUs + StringDecoder.decode("") + info.presentationTimeUs);
            return;
        }

        //确保时间戳递增
        if (currentPtsUs < lastAudioTimeUs) {

            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + currentPtsUs + StringDecoder.decode("") + lastAudioTimeUs + StringDecoder.decode(""));
            // A backward stamp is replaced by the last stamp plus one, and lastAudioTimeUs is left
            // unchanged. Example: last 500 and current 400 send 501.
            currentPtsUs = lastAudioTimeUs + 1;
        } else {
            lastAudioTimeUs = currentPtsUs;
        }

        //修改倍速时间戳
        if (speedMode != 2) {
            // Multiplies the rebased stamp by the factor for the mode, and the cast truncates any
            // fraction. Example: 1,000,000 becomes 2,000,000 in mode 0 and 500,000 in mode 4.
            if (speedMode == 3) {
                currentPtsUs = (long)(currentPtsUs * b);
            }else if(speedMode == 4){
                currentPtsUs = (long)(currentPtsUs * a);
            }
            if (speedMode == 1) {
                currentPtsUs = (long)(currentPtsUs * c);
            } else if (speedMode == 0) {
                currentPtsUs = (long)(currentPtsUs * d);
            }
        }

        info.presentationTimeUs = currentPtsUs;

        try {
            // Narrows the buffer to this sample's bytes. The audio call passes 0 as the second
            // argument, where the video call passes 1.
            buffer.position(info.offset);
            buffer.limit(info.offset + info.size);
            muxer.a(buffer, 0, info.offset, info.size, info.flags, info.presentationTimeUs);
        } catch (IllegalStateException e) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
        } catch (IllegalArgumentException e) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }

    }

    private void sendVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        long currentPtsUs = info.presentationTimeUs;
        currentPtsUs = currentPtsUs - baseTimeUs;

        // Unlike audio, video stamped before the base is not dropped. It is pulled up to the last
        // video stamp, or to 0 when none has been sent yet.
        if (currentPtsUs < 0) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + baseTimeUs + StringDecoder.decode("") + info.presentationTimeUs);
            currentPtsUs = 0 > lastVideoTimeUs ? 0 : lastVideoTimeUs;
        }
        // A backward stamp is only logged and is sent unchanged, and lastVideoTimeUs keeps its
        // higher value.
        if (currentPtsUs < lastVideoTimeUs) {

            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + currentPtsUs + StringDecoder.decode("") + lastVideoTimeUs + StringDecoder.decode(""));
        } else {
            lastVideoTimeUs = currentPtsUs;
        }

        //修改倍速时间戳
        if (speedMode != 2) {
            if (speedMode == 3) {
                currentPtsUs = (long)(currentPtsUs * b);
            }else if(speedMode == 4){
                currentPtsUs = (long)(currentPtsUs * a);
            }
            if (speedMode == 1) {
                currentPtsUs = (long)(currentPtsUs * c);
            } else if (speedMode == 0) {
                currentPtsUs = (long)(currentPtsUs * d);
            }
        }

        info.presentationTimeUs = currentPtsUs;

        try {
            buffer.position(info.offset);
            buffer.limit(info.offset + info.size);
            // Passes 1 only when flags equal exactly the key-frame flag, while keyFrameWritten
            // below is set whenever the key-frame bit is present at all.
            muxer.a(buffer, 1, info.offset, info.size, info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME ? 1 : 0, info.presentationTimeUs);

            if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                keyFrameWritten = true;
            }
        } catch (IllegalStateException e) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
        } catch (IllegalArgumentException e) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    @Override
    public synchronized int a() {

        // 检查path是否已设置
        if (outputPath == null || outputPath.isEmpty()) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return -1;
        }

        // 检查format是否已设置
        if (!c()) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return -2;
        }

        // A repeated call leaves the running muxer and its timing state untouched.
        if (muxer != null) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return 0;
        }

        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode(""));

        muxer = new TXSWMuxerJNI();
        TXSWMuxerJNI.AVOptions avOptions = new TXSWMuxerJNI.AVOptions();

        if(videoFormat != null) {
            avOptions.videoWidth = videoFormat.getInteger(StringDecoder.decode(""));
            avOptions.videoHeight = videoFormat.getInteger(StringDecoder.decode(""));
            // The GOP value falls back to 3 when the video format lacks that key.
            avOptions.videoGOP = videoFormat.containsKey(StringDecoder.decode("")) ? videoFormat.getInteger(StringDecoder.decode("")) : 3;
        }

        if(audioFormat != null) {
            avOptions.audioChannels = audioFormat.getInteger(StringDecoder.decode(""));
            avOptions.audioSampleRate = audioFormat.getInteger(StringDecoder.decode(""));
        }

        ByteBuffer videoCsd0 = getVideoCsd0();
        ByteBuffer videoCsd1 = getVideoCsd1();
        ByteBuffer audioCsd  = null;

        if(audioFormat != null) {
           audioCsd = getAudioCsd();
        }

        // Both video config buffers are required. The audio config is required only when an audio
        // format was set.
        if (videoCsd0 == null || videoCsd1 == null) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return -3;
        }

        if (audioFormat != null && audioCsd == null) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return -3;
        }

        // Each config buffer's full capacity is passed as its length. After these come the
        // options, the path and the native start call, in this order.
        muxer.a(videoCsd0, videoCsd0.capacity(), videoCsd1, videoCsd1.capacity());
        if (audioFormat != null) {
            muxer.a(audioCsd, audioCsd.capacity());
        }

        muxer.a(avOptions);
        muxer.a(outputPath);
        muxer.a();

        // Clearing the base and the last stamps makes the next video sample define time zero and
        // restarts the backward-stamp checks.
        baseTimeUs = -1;
        started = true;
        keyFrameWritten = false;

        lastVideoTimeUs = -1;
        lastAudioTimeUs = -1;

        return 0;
    }

    @Override
    public synchronized  int b() {

        // With no muxer running this returns 0 and keeps the queues and formats as they are.
        if (muxer == null) {
            return 0;
        }

        // Sends whatever is still queued before the native muxer is closed.
        flushQueues();

        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + started + StringDecoder.decode("") + keyFrameWritten);

        try {
            // The native b() call happens only after a successful start in which at least one
            // key-frame sample was sent, while c() runs in every case.
            if (started && keyFrameWritten) {
                muxer.b();
            }
            muxer.c();
            muxer = null;
        } catch (Exception e) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
            return -1;
        } finally {
            // Runs whether closing succeeds or fails, so formats, queues and stamps are always
            // cleared. The video format must be set again before a() can succeed.
            started = false;
            muxer = null;
            keyFrameWritten = false;
            videoQueue.clear();
            audioQueue.clear();
            videoFormat = null;
            audioFormat = null;
            lastVideoTimeUs = -1;
            lastAudioTimeUs = -1;
        }

        return 0;
    }


    @Override
    public synchronized void b(byte[] bytesBuffer, int offset, int size, long pts, int flags){
        // Copies the byte range into a new direct buffer at offset 0, then routes it into the
        // video path through a(ByteBuffer, BufferInfo).
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        buffer.put(bytesBuffer, offset, size);

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.presentationTimeUs = pts;
        info.offset = 0;
        info.size = size;
        info.flags = flags;

        a(buffer, info);
    }

    @Override
    public synchronized  void a(String path) {
        // Stores the path even when it is null or empty. Such a path only makes a() return -1
        // later.
        outputPath = path;
        // For a non-empty path, this creates any missing parent directories and replaces an
        // existing file with a new empty one. A failure to create the file is only printed.
        if (!TextUtils.isEmpty(outputPath)){
            File file = new File(outputPath);
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void b(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Audio is never written directly from here. It waits in the queue until a video sample or
        // stop drains it.
        enqueueSample(false, buffer, info);
    }

    @Override
    public synchronized void a(byte[] bytesBuffer, int offset, int size, long pts, int flags) {
        // Wraps the byte range the same way as b(byte[], ...), but sends it to the audio queue.
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        buffer.put(bytesBuffer, offset, size);

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.presentationTimeUs = pts;
        info.offset = 0;
        info.size = size;
        info.flags = flags;

        b(buffer, info);
    }

    public synchronized void a(ByteBuffer buffer, MediaCodec.BufferInfo info) {

        // Before start, video is only queued. The first video sample after start is queued too,
        // and it then sets baseTimeUs from the earliest queued stamp and drains the backlog. Later
        // samples send the earlier audio and then themselves directly.
        if (muxer == null) {
            enqueueSample(true, buffer, info);
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + info.presentationTimeUs);
            return;
        }

        if (baseTimeUs < 0) {
            enqueueSample(true, buffer, info);
            baseTimeUs = getEarliestPresentationTimeUs();
            TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + baseTimeUs);
            drainVideoQueue();
        } else {
            drainAudioBefore(info.presentationTimeUs);
            sendVideoSample(buffer, info);
        }
    }


    private void enqueueSample(boolean isVideo, ByteBuffer buffer, MediaCodec.BufferInfo info) {

        // A null buffer or null info is ignored without a log.
        if (buffer == null || info == null ) {
            return;
        }

        // Each queued sample owns its own direct copy and its own BufferInfo, so later changes to
        // the caller's buffer or info do not reach the queue.
        ByteBuffer copy = ByteBuffer.allocateDirect(buffer.capacity());
        buffer.rewind();

        if (info.size > 0) {
            buffer.position(info.offset);
            buffer.limit(info.size);
        }

        copy.rewind();
        copy.put(buffer);

        MediaCodec.BufferInfo cnfo = new MediaCodec.BufferInfo();
        cnfo.set(info.offset, info.size, info.presentationTimeUs, info.flags);

        Sample sample = new Sample(copy, cnfo);
        if (isVideo) {
            // Video beyond 200 queued samples is dropped with an error log, while audio is queued
            // without a limit.
            if (videoQueue.size() < 200) {
                videoQueue.add(sample);
            } else {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            audioQueue.add(sample);
        }
    }

    /**
     * Sends queued audio stamped strictly before dtsUs, in queue order, and discards entries that
     * have no info. Example: with audio at 0, 23,000 and 46,000 and dtsUs 40,000, the first two
     * are sent and 46,000 waits.
     */
    private void drainAudioBefore(long dtsUs) {
        while (audioQueue.size() > 0) {
            if (audioQueue.peek().getInfo() == null) {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                audioQueue.remove();
                continue;
            }

            if (audioQueue.peek().getInfo().presentationTimeUs >= dtsUs) {
                break;
            }

            Sample sample = audioQueue.poll();
            sendAudioSample(sample.getData(), sample.getInfo());
        }
    }

    /**
     * Pairs a queued payload copy with its BufferInfo. Both are set once, in the constructor.
     */
    private static class Sample {

        ByteBuffer                      data;
        MediaCodec.BufferInfo           info;

        public Sample(ByteBuffer data, MediaCodec.BufferInfo info) {
            this.data = data;
            this.info = info;
        }

        public ByteBuffer getData() {
            return data;
        }

        public MediaCodec.BufferInfo getInfo() {
            return info;
        }
    }
}
