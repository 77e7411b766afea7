/*
 * Applies beauty, filter, sticker and makeup effects to each camera texture and passes on a frame
 * that needs no further rotation. initPreprocessor builds the effect processor and the identity
 * matrix. After that, onPreProcessFrame renders each frame through the processor, and the setters
 * forward effect parameters and effect files to it; releasePreprocessor frees it. All of these do
 * nothing while the processor is null, which is before init or after release. While disabled,
 * frames pass through untouched.
 */
package com.wellanix.agora.camera;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dralefen.StringDecoder;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

import effect.render.processor.EffectProcessor;
import effect.render.processor.IEffectProcessor;

/**
 * {@link IPreprocessor} that runs camera textures through the effect processor
 * and passes on an upright frame with an identity texture transform.
 */
public class TextureRotationPreprocessor implements IPreprocessor, IEffectProcessor {

    private static final String TAG = "";
    private Context context;
    private WindowManager windowManager;
    private EffectProcessor effectProcessor;
    /**
     * This identity transform is shared by every processed frame. It is filled only in
     * initPreprocessor, so it is valid only after that call.
     */
    private float[] textureMatrix = new float[16];
    private boolean enabled = true;

    public TextureRotationPreprocessor(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
    }

    @Override
    public void enablePreProcess(boolean enable) {
        enabled = enable;
    }

    @Override
    public void initPreprocessor() {
        Log.i(TAG, StringDecoder.decode(""));
        EffectProcessor.EffectProcessorBuilder builder = new EffectProcessor.EffectProcessorBuilder();
        builder.setContext(context);
        builder.setFaceBeautyEnabled(true);
        builder.setFilterEnabled(true);
        builder.setStickerEnabled(true);
        builder.setMakeupEnabled(true);
        builder.setDebugMode(false);
        effectProcessor = builder.build();
        Matrix.setIdentityM(textureMatrix, 0);
    }

    public void setEffectParam(int param, float val) {
        if (effectProcessor != null) {
            effectProcessor.setParam(param, val);
        }
    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame frame, VideoChannel.ChannelContext context) {
        // A frame returned here keeps its original rotation, size and texture transform.
        if (effectProcessor == null || !enabled) {
            return frame;
        }
        // Display rotation in degrees, taken off the camera frame rotation
        Display display = windowManager.getDefaultDisplay();
        int displayRotation = display != null ? display.getRotation() : 0;
        // Display.getRotation gives a quarter-turn index from 0 to 3, so this yields 0, 90, 180 or
        // 270 degrees. For example, index 1 gives 90, and a frame rotation of 270 then leads to a
        // relative rotation of 180. The difference is not normalised and may be negative: 90 minus
        // 270 gives -180.
        displayRotation = displayRotation * 360 / 4;
        int rotation = (frame.rotation - displayRotation);

        frame.textureId = effectProcessor.processTexture(frame.textureId, frame.surfaceTexture,
                frame.format.getWidth(), frame.format.getHeight(),
                frame.format.getWidth(), frame.format.getHeight(), rotation, frame.textureTransform);

        // A quarter-turned output swaps width and height. This check must read frame.rotation
        // before it is reset to 0 below.
        if (frame.rotation == 90 || frame.rotation == 270) {
            int w = frame.format.getWidth();
            int h = frame.format.getHeight();
            frame.format.setWidth(h);
            frame.format.setHeight(w);
        }
        // The processed texture is already upright
        frame.rotation = 0;
        frame.textureTransform = textureMatrix;
        frame.format.setTexFormat(GLES20.GL_TEXTURE_2D);
        return frame;
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext context) {
        Log.i(TAG, StringDecoder.decode(""));
        if (effectProcessor != null) {
            effectProcessor.release();
            effectProcessor = null;
        }
    }

    public void setNamedEffectParam(String key, float val) {
        if (key != null && !key.isEmpty() && effectProcessor != null) {
            effectProcessor.setParam(key, val);
        }
    }

    /**
     * A null path turns effects off and any other path turns them on. In both cases the path is
     * then passed to loadEffect.
     */
    public void setEffectPath(String path) {
        if (effectProcessor != null) {
            if (path == null) {
                effectProcessor.setEffectEnabled(false);
            } else {
                effectProcessor.setEffectEnabled(true);
            }
            effectProcessor.loadEffect(path);
        }
    }
}
