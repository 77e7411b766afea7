// Stand-in for the NetEase RTC engine's EGL factory (not served): makes EglBase stand-ins and wraps app EGL contexts.
package com.netease.nrtc.video.gl;

public final class WeekdayAdapter {
    private WeekdayAdapter() {
    }

    public static EglBase create(EglBase.Context sharedContext) {
        return new EglBase(sharedContext);
    }

    public static EglBase.Context wrap(final javax.microedition.khronos.egl.EGLContext context) {
        return new EglBase.Context() {
        };
    }

    public static EglBase.Context wrap(final android.opengl.EGLContext context) {
        return new EglBase.Context() {
        };
    }
}
