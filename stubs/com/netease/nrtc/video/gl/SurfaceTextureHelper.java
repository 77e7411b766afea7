// Stand-in for the NetEase RTC engine's SurfaceTexture helper (not served): a SurfaceTexture and its own capture thread; no GL calls (texture id 0).
package com.netease.nrtc.video.gl;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.frame.TextureFrameBuffer;

public class SurfaceTextureHelper {

    /** Told of each new texture frame, on the helper's thread. */
    public interface OnTextureFrameAvailableListener {
        void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);
    }

    private final Handler handler;
    private final SurfaceTexture surfaceTexture;
    private final int oesTextureId = 0;
    private OnTextureFrameAvailableListener listener;
    private boolean hasPendingFrame;
    private boolean frameInUse;

    private SurfaceTextureHelper(Handler handler) {
        this.handler = handler;
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(st -> {
            hasPendingFrame = true;
            deliverFrame();
        }, handler);
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new SurfaceTextureHelper(new Handler(thread.getLooper()));
    }

    public Handler getHandler() {
        return handler;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setTextureSize(int width, int height) {
        surfaceTexture.setDefaultBufferSize(width, height);
    }

    public void startListening(OnTextureFrameAvailableListener listener) {
        if (this.listener != null) {
            throw new IllegalStateException("SurfaceTextureHelper listener has already been set.");
        }
        this.listener = listener;
        handler.post(this::deliverFrame);
    }

    public void stopListening() {
        listener = null;
    }

    public void returnTextureFrame() {
        handler.post(() -> {
            frameInUse = false;
            deliverFrame();
        });
    }

    public void checkIsOnTextureThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Wrong thread.");
        }
    }

    public boolean postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        return handler.postAtTime(runnable, token, uptimeMillis);
    }

    public void removeCallbacks(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /** Logs where the helper's thread is now. */
    public void printStackTrace() {
        Thread thread = handler.getLooper().getThread();
        for (StackTraceElement element : thread.getStackTrace()) {
            Log.w("SurfaceTextureHelper", element.toString());
        }
    }

    public VideoFrame.TextureBuffer createTextureBuffer(int width, int height, Matrix transformMatrix) {
        return new TextureFrameBuffer(width, height, VideoFrame.TextureBuffer.Type.OES, oesTextureId,
                transformMatrix, this, this::returnTextureFrame);
    }

    private void deliverFrame() {
        if (!hasPendingFrame || frameInUse || listener == null) {
            return;
        }
        frameInUse = true;
        hasPendingFrame = false;
        surfaceTexture.updateTexImage();
        float[] transformMatrix = new float[16];
        surfaceTexture.getTransformMatrix(transformMatrix);
        listener.onTextureFrameAvailable(oesTextureId, transformMatrix, surfaceTexture.getTimestamp());
    }
}
