/*
 * A capturer facade that defers choosing a camera backend until capture starts. initialize only
 * stores the context, texture helper and observer. The first startCapture asks Camera2Support
 * whether the requested width, height and fps suit Camera2, builds an AutoSwitchCapturer of that
 * type, and hands it the stored values and the two listener proxies. Every other call forwards to
 * that delegate, or returns a fixed default while none exists. dispose drops the delegate, so the
 * next startCapture builds a fresh one.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.capture.VideoCapturerBase;
import com.netease.nrtc.video.format.Camera2Support;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public class CameraCapturer extends VideoCapturerBase {
    private final String name = StringDecoder.decode("");
    /**
     * Null until the first startCapture and again after dispose. Each forwarding method checks it
     * first.
     */
    private AutoSwitchCapturer delegate;
    private Context context;
    private SurfaceTextureHelper surfaceTextureHelper;
    private IVideoCapturer.VideoCapturerObserver observer;
    /**
     * These proxies are handed to every delegate once, so setCaptureListeners can retarget
     * callbacks at any time without touching the delegate.
     */
    private final EventProxy eventProxy = new EventProxy();
    private final ObserverProxy observerProxy = new ObserverProxy();

    /**
     *
     * @param useTextureFrame 是否使用纹理
     */
    public CameraCapturer(boolean useTextureFrame) {
        super(useTextureFrame, false);
    }

    /**
     * Passes whatever context, helper and observer initialize last stored. The listeners are wired
     * before initialize runs on the delegate.
     */
    private void initDelegate() {
        if (delegate == null) {
            return;
        }
        delegate.setCaptureListeners(eventProxy, observerProxy);
        delegate.initialize(context, surfaceTextureHelper, observer);
    }


    @Override
    public void changeCaptureFormat(int w, int h, int fps) {
        if (delegate == null) {
            return;
        }
        delegate.changeCaptureFormat(w, h, fps);
    }

    @Override
    public void dispose() {
        if (delegate == null) {
            return;
        }
        delegate.dispose();
        delegate = null;
    }

    @Override
    public Object getCurrentConfig() {
        if (delegate == null) {
            return null;
        }
        return delegate.getCurrentConfig();
    }

    @Override
    public int getCurrentZoom() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getCurrentZoom();
    }

    @Override
    public int getMaxZoom() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getMaxZoom();
    }

    @Override
    public String getName() {
        if (delegate == null) {
            // Before a delegate exists the name and type are fixed defaults, with the type
            // reported as CAMERA1.
            return StringDecoder.decode("");
        }
        return delegate.getName();
    }

    @Override
    public IVideoCapturer.Type getType() {
        if (delegate == null) {
            return IVideoCapturer.Type.CAMERA1;
        }
        return delegate.getType();
    }

    @Override
    public boolean hasMultipleCameras() {
        if (delegate == null) {
            return false;
        }
        return delegate.hasMultipleCameras();
    }

    @Override
    public void initialize(Context context, SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver observer) {
        this.context = context;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.observer = observer;
        // A no-op until a delegate exists; startCapture repeats this wiring when it creates one.
        initDelegate();
    }

    @Override
    public int setFlash(boolean on) {
        if (delegate == null) {
            return 0;
        }
        return delegate.setFlash(on);
    }

    @Override
    public void setFocusAreas(float pointX, float pointY) {
        if (delegate == null) {
            return;
        }
        delegate.setFocusAreas(pointX, pointY);
    }

    @Override
    public void setMeteringAreas(float pointX, float pointY) {
        if (delegate == null) {
            return;
        }
        delegate.setMeteringAreas(pointX, pointY);
    }

    @Override
    public void setZoom(int value) {
        if (delegate == null) {
            return;
        }
        delegate.setZoom(value);
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (delegate == null) {
            boolean useCamera2 = Camera2Support.shouldUseCamera2(width, height, framerate);
            // mirror comes from VideoCapturerBase. The same flag chooses both the starting type
            // and the constructor's boolean, so a Camera2 decision passes CAMERA2 and true.
            delegate = new AutoSwitchCapturer(mirror, useCamera2 ? IVideoCapturer.Type.CAMERA2 : IVideoCapturer.Type.CAMERA1, useCamera2);
            initDelegate();
        }
        // Later calls reuse the existing delegate even if the new format would have chosen a
        // different backend.
        delegate.startCapture(width, height, framerate);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (delegate == null) {
            return;
        }
        delegate.stopCapture();
    }

    @Override
    public int switchCamera() {
        if (delegate == null) {
            return 0;
        }
        return delegate.switchCamera();
    }

    @Override
    public final void setCaptureListeners(VideoCapturerBase.CaptureEventListener listener, VideoCapturerBase.CaptureObserver observer) {
        eventProxy.setDelegate(listener);
        observerProxy.setDelegate(observer);
    }

    /**
     * Forwards each camera event to the current target and silently drops the event while no
     * target is set.
     */
    private static class EventProxy implements VideoCapturerBase.CaptureEventListener {
        private VideoCapturerBase.CaptureEventListener delegate;

        public void setDelegate(VideoCapturerBase.CaptureEventListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onCameraFreezed(String msg) {
            if (delegate == null) {
                return;
            }
            delegate.onCameraFreezed(msg);
        }

        @Override
        public void onCameraDisconnected(String err) {
            if (delegate == null) {
                return;
            }
            delegate.onCameraDisconnected(err);
        }

        @Override
        public void onCameraError(String err) {
            if (delegate == null) {
                return;
            }
            delegate.onCameraError(err);
        }

        @Override
        public void onCameraClosed() {
            if (delegate == null) {
                return;
            }
            delegate.onCameraClosed();
        }

        @Override
        public void onFirstFrameAvailable() {
            if (delegate == null) {
                return;
            }
            delegate.onFirstFrameAvailable();
        }
    }

    /**
     * Forwards camera-switch results the same way, and drops them while no target is set.
     */
    private static class ObserverProxy implements VideoCapturerBase.CaptureObserver {
        private VideoCapturerBase.CaptureObserver delegate;

        public void setDelegate(VideoCapturerBase.CaptureObserver delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSwitchDone(boolean front) {
            if (delegate == null) {
                return;
            }
            delegate.onSwitchDone(front);
        }

        @Override
        public void onSwitchError(String sub) {
            if (delegate == null) {
                return;
            }
            delegate.onSwitchError(sub);
        }
    }

}
