// Stand-in for the NetEase RTC engine's capturer type (not served): what the engine calls on a video source and the observer it hands in.
package com.netease.nrtc.sdk.video;

import android.content.Context;

import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public abstract class IVideoCapturer {

    public enum Type {CAMERA1, CAMERA2, FILE, SCREEN_CAST}

    /** The engine's side: told of the capturer's state and each frame. */
    public interface VideoCapturerObserver {
        void onCapturerStarted(boolean success);

        void onCapturerStopped();

        void onFrameCaptured(VideoFrame frame, int fps, boolean frontFacing);
    }

    public abstract void initialize(Context context, SurfaceTextureHelper surfaceTextureHelper, VideoCapturerObserver observer);

    public abstract void startCapture(int width, int height, int frameRate);

    public abstract void stopCapture() throws InterruptedException;

    public abstract void changeCaptureFormat(int width, int height, int frameRate);

    /** Frees what the capturer holds past stopCapture; nothing by default. */
    public void dispose() {
    }

    public abstract Type getType();
}
