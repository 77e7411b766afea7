/*
 * Plays a Y4M file as a video source: frames are read one at a time from a VideoReaderY4M and
 * handed to the VideoCapturerObserver by a self-reposting Runnable on a Handler built on the
 * SurfaceTextureHelper's looper. initialize must run before startCapture, since it creates that
 * Handler. startCapture sets the pace from the frame rate, and stopCapture or dispose end the loop
 * by clearing isRunning and removing pending callbacks. dispose also closes the reader, and a
 * later initialize reopens the file, so the capturer can be reused.
 */
package com.netease.nrtc.video.capture;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.dralefen.StringDecoder;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoReaderY4M;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.yunxin.base.trace.Trace;

import java.io.IOException;

public class FileVideoCapturer extends IVideoCapturer {
    private static final String TAG= StringDecoder.decode("");
    private volatile Handler mHandler;

    private final String inputFile;
    private VideoFrameReader videoReader;

    private int mFrameRate = 15;
    private VideoCapturerObserver observer;

    private volatile boolean isRunning=false;
    /**
     * Milliseconds between frames; 66 matches the default 15 fps until startCapture recomputes it.
     */
    private int delayTime=0x42;
    /**
     * Each run sends one frame, then schedules the next at an absolute uptime, subtracting how
     * late this run was so lateness doesn't pile up. At 15 fps (delayTime 66): planned 1066, now
     * 1070 after the tick, delay 4, next planned 1132. While nextFrameTime is still 0 no
     * correction is applied.
     */
    private final Runnable tickTask=new Runnable() {
        @Override
        public void run() {
            if(isRunning){
                tick();
                if(mHandler!=null){
                    long now=SystemClock.uptimeMillis();
                    long delay=0;
                    if(nextFrameTime>0){
                        delay=Math.max(now-nextFrameTime,0);
                    }
                    nextFrameTime=now+delayTime-delay;
                    mHandler.postAtTime(tickTask,nextFrameTime);
                }
            }
        }
    };

    private long nextFrameTime;

    /**
     * 使用本地文件作为输入源的视频采集器，目前支持输入y4m格式的视频帧
     * @param inputFile 输入源地址
     * @throws IOException 输入源不存在
     */
    public FileVideoCapturer(String inputFile) throws IOException {
        this.inputFile = inputFile;
        this.videoReader = create(inputFile);
    }
    private VideoReaderY4M create(String file) throws IOException {
        try {
            return new VideoReaderY4M(file);
        } catch (IOException e) {
            Trace.e(TAG, StringDecoder.decode("") + file);
            throw e;
        }
    }
    /**
     * A reader exception is logged and that frame skipped; a read frame is released after delivery
     * even when no observer is set.
     */
    private void tick(){
        VideoFrameReader videoReader = this.videoReader;
        if (videoReader == null) {
            return;
        }
        VideoFrame next = null;
        try {
            next = videoReader.getNextFrame();
        } catch (Exception e) {
            Trace.e(TAG, StringDecoder.decode("") + e);
            return;
        }
        VideoCapturerObserver observer = this.observer;
        if(observer!=null) {
            observer.onFrameCaptured(next, mFrameRate, false);
        }
        next.release();
    }
    @Override
    public void dispose() {
        isRunning=false;
        if(mHandler!=null){
            mHandler.removeCallbacks(tickTask);
            mHandler=null;
        }
        VideoFrameReader videoReader = this.videoReader;
        if (videoReader != null){
            videoReader.close();
            this.videoReader = null;
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int frameRate) {
        //not support
    }

    @Override
    public Type getType() {
        return Type.FILE;
    }

    @Override
    public void initialize(Context context, SurfaceTextureHelper helper, VideoCapturerObserver capturerObserver) {
        this.observer=capturerObserver;
        // The Handler is created once and kept across later initialize calls; helper must be
        // non-null here.
        if(mHandler==null){
            mHandler=new Handler(helper.getHandler().getLooper());
        }
        // Reopens the file after dispose; a failure is only printed, leaving videoReader null so
        // tick does nothing.
        if (videoReader == null) {
            try {
                videoReader = create(inputFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startCapture(int width, int height, int frameRate) {
        if(isRunning){
            Trace.w(TAG, StringDecoder.decode(""));
            return;
        }
        isRunning=true;
        mFrameRate=frameRate;
        // Integer division, so 15 fps gives 66 ms; a frameRate of 0 throws ArithmeticException.
        delayTime=1000/frameRate;
        // Without a prior initialize there is no Handler and nothing is posted, though isRunning
        // is already true.
        if(mHandler!=null) {
            mHandler.post(tickTask);
        }
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if(!isRunning){
            Trace.w(TAG, StringDecoder.decode(""));
            return;
        }
        isRunning=false;
        if(mHandler!=null) {
            mHandler.removeCallbacks(tickTask);
        }
    }
}
