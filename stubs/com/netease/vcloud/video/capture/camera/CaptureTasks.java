// Stand-in for the NetEase video SDK (not served): the camera-thread tasks of the capturer (start, restart, change format, switch, stop).
package com.netease.vcloud.video.capture.camera;

import com.netease.vcloud.video.capture.CameraVideoCapturer;

import java.util.concurrent.CountDownLatch;

/**
 * Each Runnable calls one CameraCapturer internal method with the arguments it stores. The switch
 * task then clears switching under switchLock and reports whether the camera faces front. The stop
 * task counts its latch down after stopping.
 */
class StartCaptureTask implements Runnable {
    final CameraCapturer owner;
    final int width;
    final int height;
    final int framerate;

    StartCaptureTask(CameraCapturer owner, int width, int height, int framerate) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    @Override
    public void run() {
        owner.startCaptureInternal(width, height, framerate);
    }
}

class RestartCaptureTask extends StartCaptureTask {
    RestartCaptureTask(CameraCapturer owner, int width, int height, int framerate) {
        super(owner, width, height, framerate);
    }
}

class ChangeCaptureFormatTask implements Runnable {
    final CameraCapturer owner;
    final int width;
    final int height;
    final int framerate;

    ChangeCaptureFormatTask(CameraCapturer owner, int width, int height, int framerate) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    @Override
    public void run() {
        owner.changeCaptureFormatInternal(width, height, framerate);
    }
}

class SwitchCameraTask implements Runnable {
    final CameraCapturer owner;
    final CameraVideoCapturer.CameraSwitchHandler handler;

    SwitchCameraTask(CameraCapturer owner, CameraVideoCapturer.CameraSwitchHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        owner.switchCameraInternal();
        synchronized (owner.switchLock) {
            owner.switching = false;
        }
        if (handler != null) {
            handler.onCameraSwitchDone(owner.cameraInfo != null && CameraUtils.isFrontFacing(owner.cameraInfo));
        }
    }
}

class StopCaptureTask implements Runnable {
    final CameraCapturer owner;
    final CountDownLatch barrier;

    StopCaptureTask(CameraCapturer owner, CountDownLatch barrier) {
        this.owner = owner;
        this.barrier = barrier;
    }

    @Override
    public void run() {
        owner.stopCaptureInternal(true);
        barrier.countDown();
    }
}
