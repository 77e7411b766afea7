/*
 * Builds a two-stage GPU beauty chain: a parameter filter for smoothing, ruddiness and whitening,
 * then a sharpening filter. initialize and setSize create the two filters on first use and resize
 * them on each size change. The level setters scale integer levels to floats, store them and pass
 * them on to whichever filter exists. applyFilters runs each stage only when its level is above
 * zero and feeds one stage's output texture into the next; destroy releases both filters.
 */
package com.tencent.liteav.beauty.filter2;

import android.util.Log;

import com.dralefen.StringDecoder;
import com.tencent.liteav.beauty.filter.BaseBeautyFilter;
import com.tencent.liteav.beauty.filter.SmoothBlurFilter;

public class BeautyFilter  extends BaseBeautyFilter{
	private String TAG = StringDecoder.decode("");
	private BeautyParamFilter paramFilter = null;
	private SmoothBlurFilter sharpenFilter = null;

	private float smoothLevel = 0.f;
	private float ruddyLevel = 0.f;
	private float whitenLevel = 0;
	private float sharpenLevel = 0.f;

	@Override
	public void setSize(int inWidth, int outHeight)
	{
		// A repeated call with unchanged dimensions returns early, so the filters are neither
		// created nor resized again.
		if (width == inWidth && height == outHeight)
		{
			return;
		}
		width = inWidth;
		height = outHeight;
		setupFilters(inWidth, outHeight);
	}

	@Override
	public boolean initialize(int inWidth, int outHeight){
		return setupFilters(inWidth, outHeight);
	}

	/**
	 * Each filter is created and initialised only while its field is null, then resized on every
	 * call; returns false as soon as either init fails, so the sharpen filter is never built if
	 * the parameter filter fails.
	 */
	private boolean setupFilters(int inWidth, int outHeight) {
		if (paramFilter == null) {
			paramFilter = new BeautyParamFilter();
			paramFilter.setReady(true);
			if (!paramFilter.init()){
				Log.e(TAG, StringDecoder.decode(""));
				return false;
			}
		}
		paramFilter.onSizeChanged(inWidth, outHeight);

		if (sharpenFilter == null) {
			sharpenFilter = new SmoothBlurFilter();
			sharpenFilter.setReady(true);
			if (!sharpenFilter.init()){
				Log.e(TAG, StringDecoder.decode(""));
				return false;
			}
		}
		sharpenFilter.onSizeChanged(inWidth, outHeight);
		return true;
	}

	@Override
	public void setSmoothLevel(int level){
		// Levels are divided by 10, so level 5 becomes 0.5; the stored value also decides in
		// applyFilters whether the parameter pass runs.
		smoothLevel = level / 10.f;
		if (paramFilter != null) {
			paramFilter.setSmooth(smoothLevel);
		}
	}

	@Override
	public void setRuddyLevel(int level){
		ruddyLevel = level / 10.f;
		if (paramFilter != null) {
			paramFilter.setRuddy(ruddyLevel);
		}
	}

	@Override
	public void setWhitenLevel(int level){
		whitenLevel = level / 10.f;
		if (paramFilter != null) {
			paramFilter.setWhiten(whitenLevel);
		}
	}

	@Override
	public void setSharpenLevel(int level){
		// Sharpening uses a divisor of 20 instead of 10, so level 5 becomes 0.25.
		sharpenLevel = level / 20.f;
		if (sharpenFilter != null) {
			sharpenFilter.setIntensity(sharpenLevel);
		}
	}

	void releaseFilters(){
		if (paramFilter != null) {
			// Fields are nulled after destroy so a later setupFilters builds fresh filters.
			paramFilter.destroy();
			paramFilter = null;
		}
		if (sharpenFilter != null) {
			sharpenFilter.destroy();
			sharpenFilter = null;
		}
	}

	@Override
	public int applyFilters(int srcTexture){
		int dstTexture = srcTexture;
		// The parameter pass runs if any one of the three levels is positive; with every level at
		// zero the source texture is returned unchanged.
		if (smoothLevel > 0 || ruddyLevel > 0 || whitenLevel > 0) {
			dstTexture = paramFilter.process(dstTexture);
		}
		if (sharpenLevel > 0.0) {
			dstTexture = sharpenFilter.process(dstTexture);
		}
		return dstTexture;
	}

	@Override
	public void destroy(){
		super.destroy();
		releaseFilters();
	}
}
