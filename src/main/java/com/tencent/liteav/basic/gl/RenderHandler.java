/*
 * Runs EGL setup, per-frame callbacks and teardown on the thread of the Looper it is given, driven
 * by messages. Message 100 builds an EglCore10 or an EglCore14 target from the public width,
 * height, surface, shared-context and useEgl14 fields, which must be set before that message is
 * handled, and then calls onRenderReady; 102 calls onRenderFrame; 101 calls onRenderRelease and
 * then releases the EGL target. After any message, a Runnable in message.obj runs on the same
 * thread, which quitThread uses to stop the thread only after release has finished. swapBuffers
 * presents through whichever EGL wrapper exists.
 */
package com.tencent.liteav.basic.gl;

import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;

public class RenderHandler extends Handler {
    /**
     * Default pbuffer size; with a window Surface the Surface's own size applies.
     */
    public int width = 720;
    public int height = 1280;
    public Surface surface = null;
    private RenderCallback renderCallback = null;

    // 使用EGL14
    public boolean useEgl14 = false;

    // 与绘制相关(EGL14)
    private EglCore14 eglCore14 = null;
    /**
     * Shared context for the EGL14 path; createEgl uses it only when useEgl14 is true, and the
     * EGL10 one below only when it is false.
     */
    public EGLContext sharedEgl14Context = null;

    // 与绘制相关(EGL10)
    public EglCore10 eglCore10 = null;
    public javax.microedition.khronos.egl.EGLContext sharedEgl10Context = null;

    /**
     * Hooks called on the render thread: onRenderReady after EGL is current, onRenderFrame for
     * message 102, and onRenderRelease before the EGL objects are destroyed, while GL resources
     * can still be freed.
     */
    interface RenderCallback {
        void onRenderReady();
        void onRenderFrame();
        void onRenderRelease();
    }

    /**
     * Queues a release message carrying a Runnable, so handleMessage first releases EGL on the
     * render thread and then runs it. The Runnable moves to the main thread to clear the handler's
     * remaining messages and quit the thread.
     */
    public static void quitThread(final Handler targetHandler, final HandlerThread targetThread) {
        if (targetHandler != null && targetThread != null) {
            Message message = new Message();
            message.what = 101;
            message.obj = new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (targetHandler != null) {
                                targetHandler.removeCallbacksAndMessages(null);
                            }
                            if (targetThread != null) {
                                // quitSafely, available from API 18, lets messages already due
                                // finish first; older versions fall back to quit.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    targetThread.quitSafely();
                                } else {
                                    targetThread.quit();
                                }
                            }
                        }
                    });
                }
            };
            targetHandler.sendMessage(message);
        }   
    }

    public RenderHandler(Looper looper) {
        super(looper);
    }

    /**
     * createEgl builds only one of the two wrappers, so this presents through whichever exists and
     * does nothing before init or after release.
     */
    public void swapBuffers() {
        if (eglCore10 != null) {
            eglCore10.swapBuffers();
        }
        if (eglCore14 != null) {
            eglCore14.swapBuffers();
        }
    }

    public void setCallback(RenderCallback callback) {
        this.renderCallback = callback;
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        Message message = inputMessage;
        if (message == null) return;

        switch (message.what) {
            case 100:
                handleInit(message);
                break;
            case 101:
                handleRelease(message);
                break;
            case 102:
                // An exception here would otherwise propagate out of the looper and end the render
                // thread.
                try {
                    dispatchFrame(message);
                } catch (Exception e) {
                }
                break;
            default: break;
        }

        // The Runnable runs after the case work, so quitThread's cleanup starts only after EGL is
        // released; an obj that is not a Runnable would throw ClassCastException here.
        if (message != null) {
            if (message.obj != null) {
                ((Runnable) (message.obj)).run();
            }
        }
    }

    /**
     * If EGL setup throws, the surface is dropped so getSurface then reports null.
     */
    private void handleInit(Message message) {
        try {
            createEgl();
        } catch (Exception e) {
            TXCLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + this.surface);
            this.surface = null;
        }
    }

    private void handleRelease(Message message) {
        releaseResources();
    }

    private void dispatchFrame(Message message) {
        try {
            if (this.renderCallback != null) {
               this.renderCallback.onRenderFrame();
            }
        } catch (Exception e) {
            TXCLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The callback runs first, while the context is still current, so GL objects can be deleted;
     * both wrappers are then released and set to null so swapBuffers does nothing.
     */
    private void releaseResources() {
        TXCLog.w(StringDecoder.decode(""),
                StringDecoder.decode("") + this.surface);
        if (renderCallback != null) {
            renderCallback.onRenderRelease();
        }

        if (eglCore10 != null) {
            eglCore10.release();
            eglCore10 = null;
        }

        if (eglCore14 != null) {
            eglCore14.release();
            eglCore14 = null;
        }

        this.surface = null;
    }

    /**
     * Exactly one wrapper is built, chosen by useEgl14, with no config so EGL chooses one; width
     * and height only shape the pbuffer when surface is null.
     */
    private boolean createEgl() {

        TXCLog.i(StringDecoder.decode(""),
                String.format(StringDecoder.decode(""), width, height));

        if (!useEgl14) {
            eglCore10 = EglCore10.create(null, sharedEgl10Context, surface, width, height);
        } else {
            eglCore14 = EglCore14.create(null, sharedEgl14Context, surface, width, height);
        }

        // create returns null on failure, so both being null means the chosen path failed and
        // onRenderReady is not called.
        if (eglCore10 == null && eglCore14 == null) {
            return false;
        }

        TXCLog.w(StringDecoder.decode(""),
                StringDecoder.decode("") + this.surface);
        if (this.renderCallback != null) {
            this.renderCallback.onRenderReady();
        }

        return true;
    }
}
