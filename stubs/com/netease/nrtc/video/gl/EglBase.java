// Stand-in for the NetEase RTC engine's EGL wrapper (not served): no renderer here, so it only holds its surface/current state.
package com.netease.nrtc.video.gl;

public class EglBase {

    /** A shared EGL context handle. */
    public interface Context {
    }

    private final Context sharedContext;
    private boolean hasSurface;
    private boolean current;

    EglBase(Context sharedContext) {
        this.sharedContext = sharedContext;
    }

    public void createDummyPbufferSurface() {
        if (hasSurface) {
            throw new RuntimeException("Already has an EGLSurface");
        }
        hasSurface = true;
    }

    public void makeCurrent() {
        if (!hasSurface) {
            throw new RuntimeException("No EGLSurface - can't make current");
        }
        current = true;
    }

    public void release() {
        current = false;
        hasSurface = false;
    }
}
