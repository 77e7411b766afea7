/*
 * Chains several GPU filter passes over one input texture. initPipeline creates and loads each
 * filter once, then sizes them. The blur, smooth and tone filters get the input size divided by
 * downscaleFactor, while the whitening and saturation filters get the full size. drawFrame runs
 * blur, then smooth, then an optional saturation pass, then whitening, and hands the original
 * texture to the smooth and whiten passes alongside the working one. The level setters map integer
 * levels to filter values and push them to a filter only if that filter already exists.
 */
package com.tencent.liteav.beauty.filter.pipeline;

import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.filter.BaseBeautyFilter;
import com.tencent.liteav.beauty.filter.GaussianBlurFilter;
import com.tencent.liteav.beauty.filter.SharpenFilter;

public class BeautyProcessor extends BaseBeautyFilter {
    private EdgeFilter edgeFilter = null;
    private BlurFilter blurFilter = null;
    private SmoothFilter smoothFilter = null;
    private SharpenFilter toneFilter = null;
    private GaussianBlurFilter saturationFilter = null;
    private WhitenFilter whitenFilter  = null;
    private String       tag           = StringDecoder.decode("");
    private int   smoothLevel  = 0;
    private int   whitenLevel  = 0;
    private int   sharpenLevel = 0;
    /**
     * Derived from the smooth level by applyToneLevel; it starts at 1.0.
     */
    private float toneLevel    = 1.0f;
    private final float baseSaturation    = 0.7f;//最终饱和度=baseSaturation+level/12
    private       float saturation        = 0.8f;//默认情况下饱和度
    /**
     * Any value other than 1.0 makes initPipeline shrink the blur and smooth passes, and makes
     * drawFrame switch the viewport around them.
     */
    private       float downscaleFactor   = 2.0f;
    private int   inputWidth   = 0;
    private int   inputHeight  = 0;
    private int   scaledWidth  = 0;
    private int   scaledHeight = 0;

    public BeautyProcessor() {
        super();
    }

    private void applyToneLevel(int toneLevel) {
        // Level 0 gives 1.0, level 5 gives 0.9 and level 50 gives 0.0; levels above 50 give
        // negative values.
        this.toneLevel = 1.0f - toneLevel / 50.0f;
        if (toneFilter != null) {
            toneFilter.setIntensity(this.toneLevel);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Skips the rebuild when the size is unchanged, so repeated calls with the same frame size
        // do no work.
        if (frameWidth == width && frameHeight == height) {
            return;
        }
        frameWidth = width;
        frameHeight = height;
        initPipeline(frameWidth, frameHeight);
    }

    @Override
    public boolean initialize(int width, int height) {
        return initPipeline(width, height);
    }

    @Override
    public void setSmoothLevel(int smoothLevel) {
        if (smoothFilter != null) {
            // The filter receives level / 10, so level 7 gives 0.7; the level is stored even when
            // the filter does not exist yet.
            smoothFilter.setStrength(smoothLevel / 10.0f);
        }
        this.smoothLevel = smoothLevel;

        // The smooth level also drives the tone value; no other setter changes it.
        applyToneLevel(smoothLevel);
    }

    @Override
    public void setWhitenLevel(int whitenLevel) {
        if(whitenFilter != null) {
            whitenFilter.setStrength(whitenLevel / 10.0f);
        }
        this.whitenLevel = whitenLevel;
    }

    @Override
    public void setSharpenLevel(int sharpenLevel) {
        if(whitenFilter != null) {
            // Passes level / 10 to the whitening filter's offset, which WhitenFilter halves again,
            // so level 6 reaches the shader as 0.3.
            whitenFilter.setOffset(sharpenLevel / 10.0f);
        }
        this.sharpenLevel = sharpenLevel;
    }

    @Override
    public void setSaturationLevel(int saturationLevel) {
        // Level 0 gives 0.7, which equals baseSaturation, so drawFrame skips the saturation pass;
        // level 3 gives 0.95 and the pass runs.
        this.saturation = saturationLevel/12.0f+0.7f;
        TXCLog.i(tag, StringDecoder.decode("") + saturationLevel);
        if(saturationFilter != null) {
            saturationFilter.setIntensity(this.saturation);
        }
    }

    /**
     * Nulls each reference after destroying it, so that a later initPipeline creates and loads
     * fresh filters.
     */
    void releaseFilters() {
        if(whitenFilter != null) {
            whitenFilter.destroy();
            whitenFilter = null;
        }
        if(blurFilter != null) {
            blurFilter.destroy();
            blurFilter = null;
        }
        if(smoothFilter != null) {
            smoothFilter.destroy();
            smoothFilter = null;
        }
        if(toneFilter != null) {
            toneFilter.destroy();
            toneFilter = null;
        }
        if(saturationFilter != null){
            saturationFilter.destroy();
            saturationFilter = null;
        }
    }


    @Override
    public int drawFrame(int textureId) {
        // Blur and smooth render at the reduced size, so the viewport must match their targets and
        // must be restored before the full-size passes.
        if(1.0f != downscaleFactor) {
            GLES20.glViewport(0, 0, scaledWidth, scaledHeight);
        }
        // Requires a successful initialize or onSizeChanged first, because the filters are used
        // here without null checks.
        int blurTexId = blurFilter.drawFrame(textureId);
        // Uses the blurred texture as the main input and binds the original frame as the extra
        // texture.
        int smoothTexId = smoothFilter.processTexture(blurTexId, textureId);
        if(1.0f != downscaleFactor) {
            GLES20.glViewport(0, 0, inputWidth, inputHeight);
        }
        int currentTextureId = smoothTexId;
        // The test is strictly greater: the default 0.8 runs the pass, while 0.7 or less leaves
        // the smoothed texture unchanged.
        if(saturation > baseSaturation){//饱和度高于基准值时才进行绘制
            currentTextureId = saturationFilter.drawFrame(currentTextureId);
        }
        // The whitening pass again receives the original frame as its extra texture, and its
        // output texture is what the caller gets.
        textureId = whitenFilter.processTexture(currentTextureId, textureId);
        return textureId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseFilters();
    }

    private boolean initPipeline(int width, int height) {
        inputWidth = width;
        inputHeight = height;
        scaledWidth = width;
        scaledHeight = height;


        if(1.0f != downscaleFactor) {
            // The cast truncates: with a factor of 2, 1280x720 becomes 640x360, and an odd width
            // of 1279 becomes 639.
            scaledWidth = (int) ((float) scaledWidth / downscaleFactor);
            scaledHeight = (int) ((float) scaledHeight / downscaleFactor);
        }

        TXCLog.i(tag, StringDecoder.decode("") + downscaleFactor + StringDecoder.decode("") + scaledWidth + StringDecoder.decode("") + scaledHeight);

        // Creates and loads each filter only when it is null; later calls just resize it. A failed
        // load returns false at once, so the filters after it are never built.
        if(null == whitenFilter) {
            whitenFilter = new WhitenFilter();
            whitenFilter.setHasFrameBuffer(true);
            if (!whitenFilter.load()) {
                TXCLog.e(tag, StringDecoder.decode(""));
                return false;
            }
        }
        // Whitening and saturation run at the full input size; blur, smooth and tone run at the
        // scaled size.
        whitenFilter.onSizeChanged(width, height);
        if(null == blurFilter) {
            blurFilter = new BlurFilter();
            blurFilter.setHasFrameBuffer(true);
            if (!blurFilter.load()) {
                TXCLog.e(tag, StringDecoder.decode(""));
                return false;
            }
        }
        blurFilter.onSizeChanged(scaledWidth, scaledHeight);
        if(null == smoothFilter) {
            smoothFilter = new SmoothFilter();
            smoothFilter.setHasFrameBuffer(true);
            // The flag is set only when the filter is created, so it reflects downscaleFactor as
            // it stood at that moment.
            boolean withDownscale = 1.0f != downscaleFactor;
            smoothFilter.setDownscaled(withDownscale);
            if (!smoothFilter.load()) {
                TXCLog.e(tag, StringDecoder.decode(""));
                return false;
            }
        }
        smoothFilter.onSizeChanged(scaledWidth, scaledHeight);
        if(null == toneFilter) {
            toneFilter = new SharpenFilter(1.0f);
            toneFilter.setHasFrameBuffer(true);
            if (!toneFilter.load()) {
                TXCLog.e(tag, StringDecoder.decode(""));
                return false;
            }
        }
        toneFilter.onSizeChanged(scaledWidth, scaledHeight);
        if(null == saturationFilter){
            saturationFilter = new GaussianBlurFilter();
            saturationFilter.setHasFrameBuffer(true);
            if(!saturationFilter.load()){
                TXCLog.e(tag, StringDecoder.decode(""));
                return false;
            }
        }
        saturationFilter.onSizeChanged(width, height);
      return true;
    }
}
