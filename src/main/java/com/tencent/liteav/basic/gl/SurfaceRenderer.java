/*
 * Draws an incoming GL texture onto a Surface, or an offscreen pbuffer, on its own render thread.
 * start2 replaces any previous thread with a new HandlerThread and RenderHandler that share the
 * caller's EGL10 context, then sends the init message; the handler then calls onRenderReady, which
 * builds a TextureDrawer. drawFrame calls glFinish on the caller's thread and posts renderFrame to
 * the render thread, which fits the frame into the view, rebuilds texture coordinates only when
 * mirroring, rotation or aspect ratios change, draws, optionally reads pixels back for a one-shot
 * bitmap capture, and swaps. The handler and thread fields are written under this object's lock.
 */
package com.tencent.liteav.basic.gl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.HandlerThread;
import android.view.Surface;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

public class SurfaceRenderer implements RenderHandler.RenderCallback {
    /**
     * Volatile as well as locked: writes happen inside synchronized blocks, but renderFrame reads
     * renderHandler without the lock.
     */
    private volatile HandlerThread renderThread = null;
    private volatile RenderHandler renderHandler = null;
    /**
     * Created in onRenderReady and freed in onRenderRelease, both on the render thread;
     * renderFrame does not draw while it is null.
     */
    private TextureDrawer textureDrawer = null;
    /**
     * The last rotation, mirror flag and aspect ratios applied to textureDrawer; renderFrame
     * compares each frame against these four and rebuilds coordinates only when one differs.
     */
    private int rotation = 0;
    private boolean mirrorX = false;
    private float viewAspect = 1.f;
    private float inputAspect = 1.f;
    private int scaleMode = 0;   // 0:full scale; 1:keep aspect ratio
    private int mirrorMode = 0;  // 1: flip mirroring unless isCaptureFront; 2: flip mirroring if isCaptureFront
    /**
     * Viewport size of the last drawn frame, which captureFrame uses to size the readback.
     */
    private int outputWidth = 0;
    private int outputHeight = 0;
    /**
     * Set by setCaptureCallback and cleared after the next drawn frame, whether or not a bitmap
     * was delivered.
     */
    private boolean captureRequested = false;
    private BitmapCallback captureCallback = null;
    /**
     * Set after a doClear frame; the next renderFrame call returns without drawing and resets it.
     */
    private boolean skipNextFrame = false;

    /**
     * Hands the old handler and thread to quitThread, which releases EGL on that thread before it
     * quits; the fields are cleared at once, so posts made in the meantime are dropped.
     */
    private void releaseHandler() {
        synchronized (this) {
            if (renderHandler != null) {
                RenderHandler.quitThread(renderHandler, renderThread);
                TXCLog.w(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
            renderHandler = null;
            renderThread = null;
        }
    }

    public Surface getSurface() {
        synchronized (this) {
            return (renderHandler != null ? renderHandler.getSurface() : null);
        }
    }

    /**
     * Runs on the render thread right after the EGL context is current, which TextureDrawer.init
     * needs in order to create GL objects. It sets plain vertex and unrotated texture coordinates,
     * which renderFrame replaces once the transform state changes.
     */
    @Override
    public void onRenderReady() {
        textureDrawer = new TextureDrawer();
        if(false == textureDrawer.init()){
            return;
        }
        textureDrawer.setCoords(TransformMatrix.VERTEX_COORDS, TransformMatrix.getRotatedTextureCoords(TextureCoords.NORMAL, false, false));
    }

    /**
     * Drawing arrives through posted renderFrame calls rather than through message 102.
     */
    @Override
    public void onRenderFrame() {
    }

    /**
     * Called while the context is still current, so the drawer's GL objects can be deleted before
     * EGL is torn down.
     */
    @Override
    public void onRenderRelease() {
        if (textureDrawer != null) {
            textureDrawer.release();
            textureDrawer = null;
        }
    }

    /**
     * Only the EGL10 shared context is handed over, so the handler keeps useEgl14 false and builds
     * an EglCore10 target.
     */
    public void start2(EGLContext sharedContext, Surface surface) {
        TXCLog.i(StringDecoder.decode(""),
                StringDecoder.decode("") + surface +
                        StringDecoder.decode("") + this);
        startThread(sharedContext, surface);
    }

    // 创建GL线程
    private void startThread(EGLContext sharedContext, Surface surface) {
        // Stops any previous thread first, so each instance has at most one render thread.
        releaseHandler();

        synchronized (this) {
            renderThread = new HandlerThread(StringDecoder.decode(""));
            renderThread.start();
            // Handler fields are filled in before the init message is sent, so handleInit sees the
            // surface and the shared context.
            renderHandler = new RenderHandler(renderThread.getLooper());
            renderHandler.setCallback(this);
            renderHandler.sharedEgl10Context = sharedContext;
            renderHandler.surface = surface;
            TXCLog.w(StringDecoder.decode(""),
                    StringDecoder.decode("") + renderThread.getName());
        }

        sendMessage(100);
    }

    public void stop() {
        TXCLog.i(StringDecoder.decode(""),
                StringDecoder.decode("") + this);
        releaseHandler();
    }

    /**
     * Dropped without effect when no render thread exists.
     */
    public void post2(Runnable runnable) {
        synchronized (this) {
            if (renderHandler != null) {
                renderHandler.post(runnable);
            }
        }
    }

    /**
     * glFinish blocks the calling thread until its GL commands, including those that wrote
     * textureId, have completed, because the render thread reads that texture through a shared
     * context and has no other sync with the caller.
     */
    public void drawFrame(final int textureId, final boolean mirror, final int rotation, final int viewWidth, final int viewHeight, final int frameWidth, final int frameHeight, final boolean doClear, final boolean isCaptureFront) {
        GLES20.glFinish();
        synchronized (this) {
            if (renderHandler != null) {
                // Arguments are captured as finals and used later on the render thread; if the
                // thread is stopped before the Runnable runs, the frame is never drawn.
                renderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            renderFrame(textureId, mirror, rotation, viewWidth, viewHeight, frameWidth, frameHeight, doClear, isCaptureFront);
                        } catch (Exception e) {
                            TXCLog.e(StringDecoder.decode(""),
                                    StringDecoder.decode(""));
                        }
                    }
                });
            }
        }
    }

    /**
     * The capture happens on the next frame that renderFrame actually draws; a second call before
     * then replaces the callback.
     */
    public void setCaptureCallback(BitmapCallback callback) {
        this.captureCallback = callback;
        this.captureRequested = true;
    }

    private void sendMessage(int what) {
        synchronized (this) {
            if (renderHandler != null) {
                renderHandler.sendEmptyMessage(what);
            }
        }
    }

    private void renderFrame(int textureId, boolean mirror, int rotation, int viewWidth, int viewHeight,
                             int frameWidth, int frameHeight, boolean doClear, boolean isCaptureFront) {
        // Zero-size frames, and frames that arrive before onRenderReady, are dropped.
        if (0 == frameWidth || 0 == frameHeight) {
            return;
        }
        if (null == textureDrawer) {
            return;
        }

        // A doClear frame clears and swaps once, still draws itself below, and marks the following
        // frame to be skipped.
        if (skipNextFrame) {
            skipNextFrame = false;
            return;
        } else if (doClear) {
            GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            if (renderHandler != null) {
                renderHandler.swapBuffers();
            }
            skipNextFrame = true;
        }

        // A zero view side falls back to the frame side, e.g. a 0x0 view with a 640x480 frame
        // draws into 640x480.
        if (0 == viewWidth) {
            viewWidth = frameWidth;
        }
        if (0 == viewHeight) {
            viewHeight = frameHeight;
        }

        int oriX = 0;
        int oriY = 0;
        // Adding 720 keeps the value non-negative before the modulo. A 90 or 270 result swaps the
        // frame sides before fitting, e.g. this.rotation 90 gives (720-90)%360 = 270, so a 640x480
        // frame is fitted as 480x640.
        if (scaleMode == 1) {
            int outputRotation = (720 - this.rotation) % 360;
            boolean outputHorizontal = (outputRotation == 90 || outputRotation == 270);
            int outputFrameWidth = (outputHorizontal ? frameHeight : frameWidth);
            int outputFrameHeight = (outputHorizontal ? frameWidth : frameHeight);
            int[] values = computeViewport(viewWidth, viewHeight, outputFrameWidth, outputFrameHeight);
            viewWidth = values[0];
            viewHeight = values[1];
            oriX = values[2];
            oriY = values[3];
        }

        // Kept for captureFrame, which reads back exactly this viewport.
        this.outputWidth = viewWidth;
        this.outputHeight = viewHeight;

        // 设置viewport 保持画面不变形
        GLES20.glViewport(oriX, oriY, viewWidth, viewHeight);

        // 镜像处理
        boolean enableMirror = mirror;
        // Example: with mirrorMode 1 and isCaptureFront false, a mirror argument of false becomes
        // true.
        if (mirrorMode == 1 ? !isCaptureFront : (mirrorMode == 2 && isCaptureFront)) {
            enableMirror = !enableMirror;
        }

        // 当镜像 旋转角度 输入视频分辨率 输出视图宽高改变时 绘制矩阵发生变化 需要重设
        float viewAspect = viewHeight != 0 ? ((float) viewWidth / viewHeight) : 1.f;
        float inputAspect = frameHeight != 0 ? ((float) frameWidth / frameHeight) : 1.f;
        // For unrotated output the mirror flag goes into the first of the two flag arguments, and
        // for 90 or 270 into the second; setRotated or setUnrotated then records which case
        // applies.
        if (enableMirror != mirrorX || this.rotation != rotation || this.viewAspect != viewAspect || this.inputAspect != inputAspect) {
            mirrorX = enableMirror;
            this.rotation = rotation;
            this.viewAspect = viewAspect;
            this.inputAspect = inputAspect;
            int outputRotation = (720 - this.rotation) % 360;
            boolean outputHorizontal = (outputRotation == 90 || outputRotation == 270);
            // The aspect ratio passed uses the viewport sides swapped for 90 or 270, e.g. a
            // 720x1280 viewport with outputRotation 90 gives 1280/720.
            int outputFrameWidth = (outputHorizontal ? viewHeight : viewWidth);
            int outputFrameHeight = (outputHorizontal ? viewWidth : viewHeight);
            textureDrawer.setupTexCoords(frameWidth, frameHeight, outputRotation, TransformMatrix.getRotatedTextureCoords(TextureCoords.NORMAL, false, true),
                    (float) outputFrameWidth / outputFrameHeight, (outputHorizontal ? false : enableMirror), (outputHorizontal ? enableMirror : false));
            if (outputHorizontal) {
                textureDrawer.setRotated();
            } else {
                textureDrawer.setUnrotated();
            }
        }

        // glClear is not limited by the viewport, so the whole buffer goes black and the bars
        // outside the fitted viewport stay black.
        GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        textureDrawer.draw(textureId);

        // Readback comes after drawing and before the swap, while the back buffer still holds this
        // frame.
        captureFrame(oriX, oriY);

        if (renderHandler != null) {
            renderHandler.swapBuffers();
        }
    }

    /**
     * Fits the frame into the view keeping its aspect ratio, centered, and returns width, height,
     * x and y. E.g. a 1080x1080 view and a 1280x720 frame: 1.0 > 0.5625 aligns on width, height =
     * 1080*0.5625 = 607, y = (1080-607)/2 = 236, giving {1080, 607, 0, 236}.
     */
    private int[] computeViewport(int viewW, int viewH, int frameW, int frameH) {
        int[] viewport = new int[4];
        float viewAspect = (float) viewH / viewW;
        float aspect = (float) frameH / frameW;
        if (viewAspect > aspect) {
            // align with width
            int outViewHeight = (int) (viewW * aspect);
            int offsetY = (viewH - outViewHeight) / 2;
            viewport[0] = viewW;
            viewport[1] = outViewHeight;
            viewport[2] = 0;
            viewport[3] = offsetY;
        } else {
            // align with height
            int outViewWidth = (int) (viewH / aspect);
            int offsetX = (viewW - outViewWidth) / 2;
            viewport[0] = outViewWidth;
            viewport[1] = viewH;
            viewport[2] = offsetX;
            viewport[3] = 0;
        }
        return viewport;
    }

    /**
     * The capture size works out to outputWidth by outputHeight in both orientations, e.g.
     * 1080x607 is landscape, so w = 1080 and h = 607 are used as they are; glReadPixels starts at
     * the viewport origin.
     */
    private void captureFrame(final int oriX, final int oriY) {
        if (captureRequested) {
            if (0 != outputWidth && 0 != outputHeight) {
                boolean isPortrait = (outputWidth <= outputHeight);
                int w = (outputHeight >= outputWidth ? outputHeight : outputWidth);
                int h = (outputHeight >= outputWidth ? outputWidth : outputHeight);
                final int captureWidth = (isPortrait ? h : w);
                final int captureHeight = (isPortrait ? w : h);
                final ByteBuffer buffer = ByteBuffer.allocate(captureWidth * captureHeight * 4);
                final Bitmap bitmap = Bitmap.createBitmap(captureWidth, captureHeight, Bitmap.Config.ARGB_8888);
                buffer.position(0);
                GLES20.glReadPixels(oriX, oriY, captureWidth, captureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                final BitmapCallback callback = captureCallback;
                if (callback != null) {
                    // Bitmap conversion runs on a new thread, so the render thread only pays for
                    // glReadPixels, and the callback is invoked on that thread; the -1 y scale
                    // flips the image because GL rows start at the bottom.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            buffer.position(0);
                            bitmap.copyPixelsFromBuffer(buffer);
                            Matrix matrix = new Matrix();
                            matrix.setScale(1.f, -1.f);
                            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, captureWidth, captureHeight, matrix, false);
                            callback.onBitmap(newBitmap);
                            bitmap.recycle();
                        }
                    }).start();
                }
            }
            // Cleared even when the size was zero or no callback was set, so each request covers
            // one frame only.
            captureCallback = null;
            captureRequested = false;
        }
    }
}
