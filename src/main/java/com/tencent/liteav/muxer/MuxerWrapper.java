/*
 * Wraps MediaMuxer to write encoded video and audio into an MPEG-4 file with timestamps rebased to
 * start near zero. Callers set the formats and output path, call start, push samples, then call
 * stop. Samples that arrive before the muxer exists, or before the first video sample after start,
 * are copied into bounded queues. That first video sample sets the base timestamp to the earliest
 * cached one and flushes both queues. Later samples are written at once, shifted by the base, kept
 * in order per track and scaled by the speed mode; every public method is synchronized on the
 * instance.
 */
package com.tencent.liteav.muxer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

@TargetApi(18)
public class MuxerWrapper implements Muxer {
    private MediaMuxer muxer;

    /**
     * Public multipliers applied to output timestamps: mode 4 uses slowSpeed, 3 slightSlowSpeed, 1
     * fastSpeed, 0 doubleSpeed, and mode 2 leaves timestamps unscaled.
     */
    public static float slowSpeed = 0.5f;
    public static float slightSlowSpeed = 0.8f;
    public static float fastSpeed = 1.25f;
    public static float doubleSpeed = 2.0f;
    private int speedMode = 2;

    private String outputPath = null;
    private MediaFormat videoFormat = null;
    private MediaFormat audioFormat = null;
    private int audioTrackIndex = 0;
    private int videoTrackIndex = 0;
    private boolean started = false;
    /**
     * Becomes true once a key-frame sample is written; stop calls MediaMuxer.stop only when this
     * is set.
     */
    private boolean hasKeyFrame = false;
    private ConcurrentLinkedQueue<CachedSample> pendingVideoSamples = new ConcurrentLinkedQueue<CachedSample>();
    private ConcurrentLinkedQueue<CachedSample> pendingAudioSamples = new ConcurrentLinkedQueue<CachedSample>();

    /**
     * -1 means no base yet; while it stays negative, audio is cached and the next video sample
     * establishes it.
     */
    private long baseTimestamp = -1;
    private long lastVideoTimestamp = -1;
    private long lastAudioTimestamp = -1;

   @Override
    public synchronized void setVideoFormat(MediaFormat format){
        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + format);
        videoFormat = format;
        // Samples cached under an earlier format are discarded when the format changes.
        pendingVideoSamples.clear();
    }

    @Override
    public synchronized void setAudioFormat(MediaFormat format) {
        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + format);
        audioFormat = format;
        pendingAudioSamples.clear();
    }

    @Override
    public synchronized boolean hasVideoFormat() {
        return videoFormat != null;
    }

    /**
     * Returns 0 on success, or a negative code: -1 no output path, -2 no video format, -4 muxer
     * creation failed, -5/-6 video track rejected, -7/-8 audio track rejected. A call made while a
     * muxer exists returns 0 without doing anything.
     */
    @Override
    public synchronized int start(){
        if (outputPath == null || outputPath.isEmpty()) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return -1;
        }

        if (!hasVideoFormat()) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return -2;
        }

        if (muxer != null) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return 0;
        }

        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode(""));

        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
            return -4;
        }

        if (videoFormat != null) {
            try {
                videoTrackIndex = muxer.addTrack(videoFormat);
            }catch(IllegalArgumentException e){
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
                return -5;
            }catch (IllegalStateException e){
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
                return -6;
            }
        }

        if (audioFormat != null) {
            try {
                audioTrackIndex = muxer.addTrack(audioFormat);
            }catch(IllegalArgumentException e){
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
                return -7;
            } catch (IllegalStateException e) {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
                return -8;
            }
        }

        // Both tracks must be added before MediaMuxer.start, since tracks cannot be added once the
        // muxer is started.
        muxer.start();

        // Resetting the base and the last timestamps makes the first video sample after this start
        // rebase the whole recording.
        baseTimestamp = -1;
        started = true;
        hasKeyFrame = false;
        lastVideoTimestamp = -1;
        lastAudioTimestamp = -1;
        return 0;
    }

    @Override
    public synchronized int stop(){
        int ret = 0;
        if (muxer != null) {
            TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + started + StringDecoder.decode("") + hasKeyFrame);
            try {
                // MediaMuxer.stop is skipped unless started with a key frame written; release is
                // always attempted, and any exception only turns the result into -1.
                if (started && hasKeyFrame) {
                    muxer.stop();
                }
                muxer.release();
            }catch(Exception e) {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
                ret = -1;
            }
            finally{
                started = false;
                muxer = null;
                hasKeyFrame = false;
                pendingVideoSamples.clear();
                pendingAudioSamples.clear();
                // Formats are cleared too, so the next start returns -2 until setVideoFormat is
                // called again.
                videoFormat = null;
                audioFormat = null;
                lastVideoTimestamp = -1;
                lastAudioTimestamp = -1;
            }
        }

        return ret;
    }

    /**
     * Returns the smaller head timestamp of the two queues, or 0 when both are empty; e.g. video
     * head 5000 and audio head 3000 give 3000.
     */
    private long getEarliestPendingTimestamp(){
        long timestamp = 0;
        if (pendingVideoSamples.size() > 0) {
            timestamp = pendingVideoSamples.peek().getInfo().presentationTimeUs;
        }

        if (pendingAudioSamples.size() > 0) {
            CachedSample sample = pendingAudioSamples.peek();

            if (sample != null && sample.getInfo() != null) {
                long audioTemp = pendingAudioSamples.peek().getInfo().presentationTimeUs;
                timestamp = timestamp <= audioTemp ? timestamp : audioTemp;
            }
        }
        return timestamp;
    }

    @Override
    public synchronized void setOutputPath(String path){
        outputPath = path;
        // For a non-empty path the parent directories are created, any existing file is deleted
        // and an empty one created; an IOException is only printed.
        if (!TextUtils.isEmpty(outputPath)) {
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

    @Override
    public synchronized void writeVideo(byte[] data, int offset, int length, long pts, int type){
        // The byte slice is copied into a new direct buffer whose BufferInfo has offset 0, size
        // length and the caller's type as flags.
        ByteBuffer dst = ByteBuffer.allocateDirect(length);
        dst.put(data, offset, length);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.presentationTimeUs = pts;
        info.offset = 0;
        info.size = length;
        info.flags = type;
        onVideoSample(dst, info);
    }

    @Override
    public synchronized void writeAudio(byte[] data, int offset, int length, long pts, int type) {
        ByteBuffer dst = ByteBuffer.allocateDirect(length);
        dst.put(data, offset, length);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.presentationTimeUs = pts;
        info.offset = 0;
        info.size = length;
        info.flags = type;
        onAudioSample(dst, info);
    }

    public synchronized void onAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Audio is written directly only after a video sample has set the base; until then it is
        // cached, so audio never comes before the first video sample in the file.
        if (muxer == null || baseTimestamp < 0) {
            TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + info.presentationTimeUs);
            cacheSample(false, buffer, info);
        } else {
            writeAudioSample(buffer, info);
        }
    }

    public synchronized void onVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (muxer == null) {
            cacheSample(true, buffer, info);
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + info.presentationTimeUs);
        } else {
            // The triggering sample is cached first, so it is included in the earliest-timestamp
            // search and written during the flush.
            if (baseTimestamp < 0) {
                // first video sample after start: take the earliest cached timestamp as base and flush the caches
                cacheSample(true, buffer, info);
                baseTimestamp = getEarliestPendingTimestamp();
                TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + baseTimestamp);
                flushPendingSamples();
            } else {
                writeVideoSample(buffer, info);
            }
        }
    }

    /**
     * Drains all cached video before any cached audio, each queue in arrival order.
     */
    private void flushPendingSamples(){
        while (pendingVideoSamples.size() > 0) {
            CachedSample sample = pendingVideoSamples.poll();
            writeVideoSample(sample.getBuffer(), sample.getInfo());
        }

        while (pendingAudioSamples.size() > 0) {
            CachedSample sample = pendingAudioSamples.poll();
            writeAudioSample(sample.getBuffer(), sample.getInfo());
        }
    }

    private void cacheSample(boolean isVideo, ByteBuffer buffer, MediaCodec.BufferInfo info){
        if (buffer == null || info == null) {
            return;
        }

        // The bytes are copied into a buffer owned by the cache, so the cached sample does not
        // depend on the caller's buffer afterwards.
        ByteBuffer bufferCopy = ByteBuffer.allocateDirect(buffer.capacity());
        ((Buffer) buffer).rewind();
        if (info.size > 0) {
            ((Buffer) buffer).position(info.offset);
            ((Buffer) buffer).limit(info.size);
        }

        ((Buffer) bufferCopy).rewind();
        bufferCopy.put(buffer);

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.set(info.offset, info.size, info.presentationTimeUs, info.flags);
        CachedSample sample = new CachedSample(bufferCopy, bufferInfo);
        if (isVideo) {
            // The queues are capped at 200 video and 600 audio samples; a sample over the cap is
            // dropped with an error log rather than replacing an older one.
            if (pendingVideoSamples.size() < 200) {
                pendingVideoSamples.add(sample);
            } else {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            if (pendingAudioSamples.size() < 600) {
                pendingAudioSamples.add(sample);
            } else {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }

    private void writeVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info){
        // The value is the sample's presentationTimeUs minus the base, in microseconds: pts
        // 1,000,000 with base 400,000 gives 600,000.
        long realNanos = info.presentationTimeUs - baseTimestamp;
        if (realNanos < 0) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + baseTimestamp + StringDecoder.decode("") + info.presentationTimeUs);
            // A sample earlier than the base is placed at the last video timestamp, or at 0 if
            // none was written yet.
            realNanos = lastVideoTimestamp > 0 ? lastVideoTimestamp : 0;
        }

        // An out-of-order frame is only logged and written with its earlier time;
        // lastVideoTimestamp keeps the larger value.
        if (realNanos < lastVideoTimestamp) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + realNanos + StringDecoder.decode("") + lastVideoTimestamp + StringDecoder.decode(""));
        } else {
            lastVideoTimestamp = realNanos;
        }

        if (speedMode != 2 )
        {
            if (speedMode == 3)
            {
                // Scaling comes after the order check, so lastVideoTimestamp holds unscaled times;
                // e.g. 600,000 in mode 3 is written as 480,000.
                realNanos = (long) (realNanos * slightSlowSpeed);
            } else if (speedMode == 4)
            {
                realNanos = (long) (realNanos * slowSpeed);
            } else if (speedMode == 1)
            {
                realNanos = (long) (realNanos * fastSpeed);
            } else  if (speedMode == 0)
            {
                realNanos = (long) (realNanos * doubleSpeed);
            }
        }

        info.presentationTimeUs = realNanos;
        try {
            ((Buffer) buffer).position(info.offset);
            ((Buffer) buffer).limit(info.offset + info.size);
            muxer.writeSampleData(videoTrackIndex, buffer, info);
            if (((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0)) {
                hasKeyFrame = true;
            }
        }catch(IllegalStateException e){
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }catch (IllegalArgumentException e){
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    private void writeAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info){
        final long nanos = info.presentationTimeUs - baseTimestamp;
        // Audio with no base, or earlier than the base, is dropped rather than clamped.
        if (baseTimestamp < 0 || nanos < 0) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + baseTimestamp + StringDecoder.decode("") +  info.presentationTimeUs);
            return;
        }

        long realNanos = nanos;
        if (realNanos < lastAudioTimestamp) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + realNanos + StringDecoder.decode("") + lastAudioTimestamp + StringDecoder.decode(""));
            // A backward audio time is moved to one past the last time (900 after 1000 becomes
            // 1001), while lastAudioTimestamp stays at 1000.
            realNanos = lastAudioTimestamp + 1;
        } else {
            lastAudioTimestamp = realNanos;
        }

        if (speedMode != 2 )
        {
            if (speedMode == 3)
            {
                realNanos = (long) (realNanos * slightSlowSpeed);
            } else if (speedMode == 4)
            {
                realNanos = (long) (realNanos * slowSpeed);
            } else if (speedMode == 1)
            {
                realNanos = (long) (realNanos * fastSpeed);
            } else  if (speedMode == 0) 
            {
                realNanos = (long) (realNanos * doubleSpeed);
            }
        }


        info.presentationTimeUs = realNanos;
        try {
            muxer.writeSampleData(audioTrackIndex, buffer, info);
        }catch(IllegalStateException e){
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }catch (IllegalArgumentException e){
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    /**
     * Holds a copied sample buffer with its own BufferInfo until the flush writes it.
     */
    private static class CachedSample{
        ByteBuffer buffer;
        MediaCodec.BufferInfo info;

        public CachedSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
            this.buffer = buffer;
            this.info = info;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public MediaCodec.BufferInfo getInfo() {
            return info;
        }
    }
}
