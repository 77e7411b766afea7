/*
 * Sets up and tears down an OpenGL ES 2 rendering target through the Android EGL14 API. create
 * stores the size and calls initialize, which gets and initializes the default display, takes the
 * caller's config or chooses one, creates a context optionally sharing another, creates a pbuffer
 * or a window surface for the given Surface and makes them current on the calling thread. A
 * missing display, a failed eglInitialize or any EGL error seen by checkError throws
 * RuntimeException, while a failed config choice or make-current returns false so create returns
 * null. swapBuffers and setPresentationTime act on that surface, and release destroys everything
 * and resets display to EGL_NO_DISPLAY.
 */
package com.tencent.liteav.basic.gl;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

import com.dralefen.StringDecoder;

/**
 * Requires API 17, the level where android.opengl.EGL14 first appears.
 */
@TargetApi(17)
public class EglCore14 {
    private static final String logTag = "";

    /**
     * Starts as EGL_NO_DISPLAY so release can tell whether there is anything to tear down.
     */
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLSurface surface;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config = null;
    private int width = 0;
    private int height = 0;
    private boolean hasSharedContext;
    /**
     * GL ES client version used both in the context attributes and in the renderable-type bits
     * below; with 2, configs only need ES2 support, while any other value also requires ES3.
     */
    private static int clientVersion = 2;
    /**
     * RGBA8888 with no depth or stencil buffer, plus EGL_RECORDABLE_ANDROID so the surfaces can
     * feed a video encoder. clientVersion is declared above, so it already holds 2 when this array
     * is built. Used only when a window Surface is given.
     */
    private static int[] configAttribs = new int[]{
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_DEPTH_SIZE, 0,
            EGL14.EGL_STENCIL_SIZE, 0,
            EGL14.EGL_RENDERABLE_TYPE, (clientVersion == 2) ? EGL14.EGL_OPENGL_ES2_BIT : (EGL14.EGL_OPENGL_ES2_BIT | EGLExt.EGL_OPENGL_ES3_BIT_KHR),
            EGLExt.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE,
    };
    /**
     * Attribute list used for the pbuffer path.
     */
    private static int[] emptyConfigAttribs = new int[]{};
    private int unusedSentinel = -1;

    /**
     * Returns null when initialize reports failure, but some failures leave this method as a
     * RuntimeException instead.
     */
    public static EglCore14 create(EGLConfig config, EGLContext sharedContext, Surface surface, int width, int height) {
        EglCore14 eglCore14 = new EglCore14();
        eglCore14.width = width;
        eglCore14.height = height;
        if (!eglCore14.initialize(config, sharedContext, surface)) {
            return null;
        }
        return eglCore14;
    }

    public void release() {
        // The guard skips all EGL calls after a previous release, because display is reset to
        // EGL_NO_DISPLAY below.
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbind first so the destroys free the objects at once; eglReleaseThread then drops
            // this thread's EGL state before the display is terminated.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            context = EGL14.EGL_NO_CONTEXT;
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
    }

    /**
     * Returns EGL's result without an error check, unlike the EGL10 wrapper.
     */
    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(display, surface);
    }

    /**
     * Sets the timestamp, in nanoseconds, that is attached to the next swapBuffers on this
     * surface, so it has to be called before that swap.
     */
    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(display, surface, nsecs);
    }

    /**
     * Logs and then throws on any pending EGL error, so a call here after a failed step ends
     * initialize with an exception rather than a false return.
     */
    public void checkError() {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            Log.e(logTag, StringDecoder.decode("") + error);
            throw new RuntimeException(StringDecoder.decode("") + Integer.toHexString(error));
        }
    }

    /**
     * Steps run in the order EGL needs: display, initialize, config, context, surface, make
     * current.
     */
    private boolean initialize(EGLConfig config, EGLContext sharedContext, Surface renderSurface) {
        //选择显示设备
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglGetDisplay reports failure by returning EGL_NO_DISPLAY, which is treated as fatal
        // here.
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        int[] version = new int[2];
        // Major and minor versions go into slots 0 and 1 of the same array.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            this.display = null;
            throw new RuntimeException(StringDecoder.decode(""));
        }

        if (config != null) {
            this.config = config;
        } else {
            //选择相对应的属性列表
            EGLConfig[] configs = new EGLConfig[1];
            int[] num_config = new int[1];
            // At most one matching config is requested, and the first slot is used; a false return
            // makes create return null.
            if (!EGL14.eglChooseConfig(display, null == renderSurface ? emptyConfigAttribs : configAttribs, 0, configs, 0, configs.length, num_config, 0)) {
                return false;
            }
            this.config = configs[0];
        }

        EGLContext eglContext;
        // A shared context lets this context use textures and other objects created in the other
        // one.
        if (sharedContext != null) {
            eglContext = sharedContext;
            hasSharedContext = true;
        } else {
            eglContext = EGL14.EGL_NO_CONTEXT;
        }

        // Key/value pairs terminated by EGL_NONE, asking for the clientVersion set above.
        int[] contextAttr = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion,
                EGL14.EGL_NONE
        };
        this.context = EGL14.eglCreateContext(display, this.config, eglContext, contextAttr, 0);
        // Empty attribute list for the window surface.
        int[] ints = new int[]{
                EGL14.EGL_NONE
        };
        //--------------------------------------- Create EGL context ----------------------------------------------------

        if (this.context == EGL14.EGL_NO_CONTEXT) {
            // Throws if EGL recorded an error; otherwise initialize returns false.
            checkError();
            return false;
        }

        //--------------------------------------- Create EGL surface ----------------------------------------------------
        if (renderSurface == null) {
            // Create pbufferSurface if we don't have a surface.
            int[] surfaceAttr = {
                    EGL14.EGL_WIDTH, width,
                    EGL14.EGL_HEIGHT, height,
                    EGL14.EGL_NONE
            };
            // The offscreen pbuffer is sized by the width and height stored by create.
            this.surface = EGL14.eglCreatePbufferSurface(display, this.config, surfaceAttr, 0);
        } else {
            // 将eglSurface绑定到所用的Surface
            this.surface = EGL14.eglCreateWindowSurface(display, this.config, renderSurface, ints, 0);
        }
        // Both surface calls report failure through the EGL error, which this turns into an
        // exception before make-current is tried.
        checkError();

        // Binding to this thread is the last step; GL calls on this thread then draw into the
        // surface.
        if (!EGL14.eglMakeCurrent(display, this.surface, this.surface, this.context)) {
            checkError();
            return false;
        }

        return true;
    }

}
