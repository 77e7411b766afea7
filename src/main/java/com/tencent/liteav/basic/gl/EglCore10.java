/*
 * Sets up and tears down an OpenGL ES rendering target through the EGL10 API, either an offscreen
 * pbuffer of a given size or a window surface bound to an Android Surface. create stores the size
 * and runs initialize, which gets the display, takes or chooses a config, creates a context
 * (optionally sharing another one), creates the surface and makes both current; if any of these
 * steps reports failure, create returns null. swapBuffers then presents frames, and release
 * unbinds and destroys the surface and context and terminates the display. eglMakeCurrent binds to
 * the calling thread, so later calls act on that thread's EGL state.
 */
package com.tencent.liteav.basic.gl;

import android.view.Surface;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglCore10 {
    public static final String logTag = "";

    /**
     * Handles owned by this instance, filled in by initialize and freed by release.
     */
    private EGLDisplay display;
    private EGLSurface surface;
    private EGLContext context;
    private EGLConfig config;
    private EGL10 egl;
    /**
     * Pbuffer size, set by create before initialize reads it; the window-surface path does not use
     * it.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Set to true only when the context was created against a shared context.
     */
    private boolean hasSharedContext;
    /**
     * True only when initialize chose the config itself instead of using the caller's.
     */
    private boolean configChosen;
    /**
     * Config attribute lists for eglChooseConfig: the first when no window Surface is given, the
     * second otherwise.
     */
    private static int[] pbufferConfigAttribs = new int[]{};
    private static int[] windowConfigAttribs = new int[]{};
    /**
     * Receives the major and minor EGL version from eglInitialize.
     */
    private int[] version = new int[2];

    /**
     * Instances come only from create, so callers only get an object whose initialization
     * succeeded.
     */
    private EglCore10() {

    }

    /**
     * A null config lets EGL choose one; a null surface means an offscreen pbuffer of width by
     * height.
     */
    public static EglCore10 create(javax.microedition.khronos.egl.EGLConfig config, javax.microedition.khronos.egl.EGLContext sharedContext, Surface surface, int width, int height) {
        EglCore10 eglCore10 = new EglCore10();
        eglCore10.width = width;
        eglCore10.height = height;
        if (!eglCore10.initialize(config, sharedContext, surface)) {
            return null;
        }
        return eglCore10;
    }

    public void release() {
        // Unbinding before destroying lets the destroy calls take effect at once instead of being
        // deferred while the context is current.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

        if (surface != null) {
            egl.eglDestroySurface(display, surface);
        }
        if (context != null) {
            egl.eglDestroyContext(display, context);
        }
        // Terminate comes after the destroy calls because they need the display still initialized;
        // errors from the whole sequence are logged once.
        egl.eglTerminate(display);
        checkError();
        display = null;
        surface = null;
        display = null;

    }


    /**
     * Reads and clears the thread's last EGL error and logs it in hex; it never throws, so callers
     * judge failure from return values.
     */
    public void checkError() {
        int error = egl.eglGetError();
        if (error != EGL10.EGL_SUCCESS) {
            TXCLog.e(logTag, StringDecoder.decode("") + Integer.toHexString(error));
        }
    }

    /**
     * Returns EGL's result unchanged and logs any error, so a lost window surface shows up as
     * false plus a log entry.
     */
    public boolean swapBuffers() {
        boolean ok = egl.eglSwapBuffers(display, surface);
        checkError();
        return ok;
    }


    /**
     * Steps follow the order EGL needs: display, initialize, config, context, surface, make
     * current; each step uses handles from the ones before.
     */
    private boolean initialize(javax.microedition.khronos.egl.EGLConfig config, javax.microedition.khronos.egl.EGLContext sharedContext, Surface renderSurface) {
        //获取EGL对象
        egl = (EGL10) EGLContext.getEGL();

        //选择显示设备
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        //初始化EGL环境
        egl.eglInitialize(display, version);

        // At most one matching config is requested and the first slot is used.
        if (config == null) {
            //Choose config
            int[] num_config = new int[1];
            EGLConfig[] configs = new EGLConfig[1];

            //选择相对应的属性列表
            egl.eglChooseConfig(display, (null == renderSurface) ? pbufferConfigAttribs : windowConfigAttribs, configs, 1, num_config);
            this.config = configs[0];
            configChosen = true;
        } else {
            this.config = config;
        }

        // Context attribute key/value pairs, terminated by EGL_NONE.
        int[] contextAttr = {
                0x3098, 2,
                EGL10.EGL_NONE,
        };

        // Create EGL context
        if (sharedContext == null) {
            this.context = egl.eglCreateContext(display, this.config, EGL10.EGL_NO_CONTEXT, contextAttr);
        } else {
            this.context = egl.eglCreateContext(display, this.config, sharedContext, contextAttr);
            hasSharedContext = true;
        }

        // EGL reports failure with EGL_NO_CONTEXT rather than an exception; the error is logged
        // and create returns null.
        if (this.context == EGL10.EGL_NO_CONTEXT) {
            checkError();
            return false;
        }

        //--------------------------------------- Create EGL surface ----------------------------------------------------
        int[] surfaceAttr = {
                0x3057, width,
                0x3056, height,
                EGL10.EGL_NONE,
        };

        // Without a window Surface the pbuffer takes its size from width and height; the window
        // path takes its size from the Surface.
        if (renderSurface == null) {
            this.surface = egl.eglCreatePbufferSurface(display, this.config, surfaceAttr);
        } else {
            // 将eglSurface绑定到所用的Surface
            this.surface = egl.eglCreateWindowSurface(display, this.config, renderSurface, null);
        }

        if (this.surface == EGL10.EGL_NO_SURFACE) {
            checkError();
            return false;
        }

        // Binding to this thread is the last step; only after it do GL calls on this thread draw
        // into the surface.
        if (!egl.eglMakeCurrent(display, this.surface, this.surface, this.context)) {
            checkError();
            return false;
        }

        return true;
    }

}
