/*
 * Runs each frame through an ordered list of stages on one worker thread and passes the last
 * stage's output to the subclass's applyFilter. A CountLimiter gates admission, and a frame that
 * cannot acquire it is reported dropped. process retains the frame and context before posting, and
 * runChain releases both plus the limiter permit once the chain ends. The shared stage list is
 * guarded by this object's monitor and copied per run. release posts clearProcessors onto the same
 * worker, so it runs after frames queued ahead of it.
 */
package com.netease.nrtc.video.pipeline;

import com.dralefen.StringDecoder;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.CountLimiter;
import com.netease.nrtc.video.channel.FrameCallback;
import com.netease.nrtc.video.channel.WorkerThread;

import java.util.LinkedList;
import java.util.List;

public abstract class FramePipeline {
    private List<FrameStage> processors = new LinkedList<>();
    private ThreadLocal<List<FrameStage>> threadProcessors = new ThreadLocal<>();
    private CountLimiter limiter = new CountLimiter(3);
    private final WorkerThread taskRunner = new WorkerThread(StringDecoder.decode(""));

    protected FramePipeline() {
        taskRunner.start();
    }

    private void clearProcessors() {
        synchronized (this) {
            for (int i = 0; i < processors.size(); i++) {
                FrameStage framgeProcessor = processors.get(i);
                framgeProcessor.releaseResources();
            }
            processors.clear();
        }
        // Runs on the worker itself, since release posts this method, and it stops the thread
        // after the stages are released.
        taskRunner.quit();
    }

    public void process(FrameContext context, VideoFrame videoFrame, FrameCallback callback) {
        if (!limiter.tryAcquire()) {
            callback.onFrameDropped();
            return;
        }
        // The frame and context must outlive this call until the worker runs; if posting fails,
        // the retains and the permit are undone below.
        videoFrame.retain();
        context.retain();
        if (!taskRunner.post(() -> {
            runChain(videoFrame, context);
        })) {
            videoFrame.release();
            context.release();
            limiter.release();
        }
    }

    private void runChain(VideoFrame videoFrame, FrameContext paramFrameContext) {
        List<FrameStage> processors = threadProcessors.get();
        if (processors == null) {
            processors = new LinkedList<>();
            threadProcessors.set(processors);
        }
        synchronized (this) {
            // Snapshotting lets addProcessor run concurrently without touching the list being
            // iterated; the snapshot is cleared at the end of the run.
            processors.addAll(this.processors);
        }
        int size = processors.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                VideoFrame videoFrame_t = processors.get(i).filterFrame(paramFrameContext, videoFrame);
                // a stage that passes its input through keeps it alive for the next stage
                if (videoFrame == videoFrame_t) {
                    videoFrame.retain();
                }
                // The last stage's output goes to applyFilter and then drops this method's
                // reference to it.
                if (i == size - 1) {
                    applyFilter(paramFrameContext, videoFrame_t);
                    videoFrame_t.release();
                }
                // Each step drops the previous frame; when a stage returned its input, the retain
                // above balances this, so that frame lives on.
                videoFrame.release();
                videoFrame = videoFrame_t;
            }
        } else {
            // With no stages, the input frame goes straight to applyFilter.
            applyFilter(paramFrameContext, videoFrame);
            videoFrame.release();
        }
        paramFrameContext.release();
        limiter.release();
        // The thread-local list is reused for the next frame, so it must be emptied.
        processors.clear();
    }

    public void addProcessor(FrameStage framgeProcessor) {
        synchronized (this) {
            processors.add(framgeProcessor);
        }
    }

    public void release() {
        taskRunner.post(() -> {
            clearProcessors();
        });
    }

    public abstract void applyFilter(FrameContext frameContext, VideoFrame videoFrame);
}
