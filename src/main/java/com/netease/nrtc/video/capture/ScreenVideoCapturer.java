/*
 * Streams the device screen through MediaProjection. startCapture turns the stored permission
 * Intent into a MediaProjection that renders into a VirtualDisplay whose Surface wraps the
 * SurfaceTextureHelper's texture, and every texture frame becomes a VideoFrame sent to the
 * observer. The expected order is initialize, startCapture, stopCapture, with changeCaptureFormat
 * and an orientation listener rebuilding the virtual display at the current real display size in
 * between. Display creation and teardown run on the helper's handler thread. The requested width,
 * height and frame rate are only logged: the size always comes from the display metrics and frames
 * report 30 fps.
 */
package com.netease.nrtc.video.capture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.dralefen.StringDecoder;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenVideoCapturer extends IVideoCapturer {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Density in dpi passed to createVirtualDisplay.
     */
    private static int VIRTUAL_DISPLAY_DPI = 400;
    private final Intent mMediaProjectionPermissionResultData;
    private final MediaProjection.Callback mMediaProjectionCallback;
    private MediaProjection mMediaProjection;
    private MediaProjectionManager mMediaProjectionManager;
    private VideoCapturerObserver mObserver;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    private Context mApplicationContext;
    private boolean mInitialized = false;
    private VirtualDisplay mVirtualDisplay;
    /**
     * Created in listenOrientationChange and disabled in stopCapture.
     */
    OrientationEventListener mOrientationListener;
    /**
     * Last configuration orientation seen; compared with the current one to detect a real
     * rotation.
     */
    private int mOrientation;
    /**
     * Current capture size in pixels, used both when the display is built and by the frame
     * listener for every texture buffer.
     */
    private int mWidth;
    private int mHeight;

    public ScreenVideoCapturer(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mMediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mMediaProjectionCallback = mediaProjectionCallback;
    }

    /**
     * Sets the texture size before building the display so the surface buffers match mWidth by
     * mHeight; callers set those from getDisplayMetrics first and need a live mMediaProjection.
     * The display callback only logs state changes.
     */
    private void createVirtualDisplay() {
        mSurfaceTextureHelper.setTextureSize(mWidth, mHeight);
        mVirtualDisplay = mMediaProjection.createVirtualDisplay(StringDecoder.decode(""), mWidth, mHeight, VIRTUAL_DISPLAY_DPI,
                3, new Surface(mSurfaceTextureHelper.getSurfaceTexture()), new VirtualDisplay.Callback() {
                    @Override
                    public void onPaused() {
                        super.onPaused();
                        Trace.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    }

                    @Override
                    public void onResumed() {
                        super.onResumed();
                        Trace.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    }

                    @Override
                    public void onStopped() {
                        super.onStopped();
                        Trace.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }, null);
    }

    /**
     * getRealMetrics gives the full physical display size, including areas covered by system bars,
     * so the capture covers the whole screen.
     */
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mApplicationContext.getSystemService(StringDecoder.decode(""));
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * OrientationEventListener fires on small sensor angle changes, so the callback compares the
     * configuration orientation and rebuilds the display only when it actually changes, e.g. after
     * turning from portrait to landscape the new width and height are read. Does nothing without a
     * context, which initialize guarantees.
     */
    private void listenOrientationChange() {
        Context applicationContext = this.mApplicationContext;
        if (applicationContext != null) {
            mOrientation = applicationContext.getResources().getConfiguration().orientation;
            mOrientationListener = new OrientationEventListener(mApplicationContext, SensorManager.SENSOR_DELAY_UI) {
                @Override
                public void onOrientationChanged(int i) {
                    int orientation = mApplicationContext.getResources().getConfiguration().orientation;
                    if (ScreenVideoCapturer.this.mOrientation != orientation) {
                        DisplayMetrics metrics = getDisplayMetrics();
                        mWidth = metrics.widthPixels;
                        mHeight = metrics.heightPixels;
                        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + orientation + StringDecoder.decode("") + mWidth + StringDecoder.decode("") + mHeight);
                        if (mVirtualDisplay != null) {
                            mVirtualDisplay.release();
                            createVirtualDisplay();
                        }
                        // Stored after the rebuild so later sensor events for the same orientation
                        // are ignored.
                        ScreenVideoCapturer.this.mOrientation = orientation;
                    }
                }
            };
            mOrientationListener.enable();
        }
    }

    @Override
    synchronized public void changeCaptureFormat(int width, int height, int framerate) {
        Trace.i(TAG, StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + framerate);
        if (!mInitialized) {
            Trace.w(TAG, StringDecoder.decode(""));
        }
        if (mVirtualDisplay == null) {
            return;
        }
        ThreadUtils.runOnThreadBlocking(mSurfaceTextureHelper.getHandler(), () -> {
            DisplayMetrics metrics = getDisplayMetrics();
            mWidth = metrics.widthPixels;
            mHeight = metrics.heightPixels;
            mVirtualDisplay.release();
            createVirtualDisplay();
        });
    }

    @Override
    synchronized public void dispose() {
        Trace.i(TAG, StringDecoder.decode(""));
        mInitialized = false;
    }

    @Override
    public Type getType() {
        return Type.SCREEN_CAST;
    }

    @Override
    synchronized public void initialize(Context applicationContext,
                                        SurfaceTextureHelper surfaceTextureHelper, VideoCapturerObserver observer) {
        Trace.i(TAG, StringDecoder.decode(""));
        if (mInitialized) {
            Trace.w(TAG, StringDecoder.decode(""));
            return;
        }
        if (observer == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        mObserver = observer;
        if (surfaceTextureHelper == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        if (applicationContext == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        mSurfaceTextureHelper = surfaceTextureHelper;
        mApplicationContext = applicationContext;
        this.mMediaProjectionManager = (MediaProjectionManager) applicationContext.getSystemService(StringDecoder.decode(""));
        mInitialized = true;
    }

    @Override
    synchronized public void startCapture(int width, int height, int framerate) {
        Trace.i(TAG, StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + framerate);
        if (!mInitialized) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        mMediaProjection = mMediaProjectionManager.getMediaProjection(Activity.RESULT_OK, mMediaProjectionPermissionResultData);
        mMediaProjection.registerCallback(mMediaProjectionCallback, null);
        // Posted without waiting: building the display, reporting the start to the observer and
        // setting up the orientation listener all happen on the helper thread, possibly after this
        // method returns.
        ThreadUtils.runOnThread(mSurfaceTextureHelper.getHandler(), () -> {
            DisplayMetrics metrics = getDisplayMetrics();
            mWidth = metrics.widthPixels;
            mHeight = metrics.heightPixels;
            createVirtualDisplay();
            mObserver.onCapturerStarted(true);
            listenOrientationChange();
        });
        // Each texture is wrapped with the current mWidth and mHeight, the current display
        // rotation and an elapsedRealtime timestamp in milliseconds (timestampNs is not used); the
        // frame is released right after the observer returns, and the frame rate passed is fixed
        // at 30.
        mSurfaceTextureHelper.startListening((textureId, transformMatrix, timestampNs) -> {
            VideoFrame.TextureBuffer buffer = mSurfaceTextureHelper.createTextureBuffer(mWidth, mHeight, RenderCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix));
            VideoFrame videoFrame = new VideoFrame(buffer, VideoUtils.getDisplayRotation(mApplicationContext), SystemClock.elapsedRealtime());
            VideoCapturerObserver observer = this.mObserver;
            if (observer != null) {
                observer.onFrameCaptured(videoFrame, 30, false);
            }
            videoFrame.release();
        });
    }

    @Override
    synchronized public void stopCapture() throws InterruptedException {
        Trace.i(TAG, StringDecoder.decode(""));
        if (!mInitialized) {
            Trace.w(TAG, StringDecoder.decode(""));
        }
        ThreadUtils.runOnThreadBlocking(mSurfaceTextureHelper.getHandler(), () -> {
            // The orientation listener is disabled first so it can't rebuild the display
            // mid-teardown, and texture listening stops before the display is released.
            OrientationEventListener orientationListener = this.mOrientationListener;
            if (orientationListener != null) {
                orientationListener.disable();
            }
            mSurfaceTextureHelper.stopListening();
            VideoCapturerObserver observer = this.mObserver;
            if (observer != null) {
                observer.onCapturerStopped();
            }
            VirtualDisplay virtualDisplay = this.mVirtualDisplay;
            if (virtualDisplay != null) {
                virtualDisplay.release();
                mVirtualDisplay = null;
            }
            // The callback is unregistered before stop so the stop requested here is not reported
            // to it; nulling the fields lets a later startCapture create a new projection and
            // display.
            MediaProjection mediaProjection = this.mMediaProjection;
            if (mediaProjection != null) {
                mediaProjection.unregisterCallback(mMediaProjectionCallback);
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        });
    }
}
