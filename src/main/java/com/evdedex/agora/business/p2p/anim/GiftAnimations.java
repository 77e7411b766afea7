/*
 * Loads the gift exit and entry animations from XML animation resources and casts each one to the
 * concrete type that resource inflates to. A resource with another root type would make the cast
 * throw ClassCastException.
 */
package com.evdedex.agora.business.p2p.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.evdedex.agora.R;

/**
 * @module 视频通话
 */
public class GiftAnimations {

	public static AnimationSet loadGiftOutAnimation(Context context) {
		return (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.agora_gift_out);
	}

	public static Animation loadGiftInAnimation(Context context) {
		return (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.agora_gift_in);
	}

}
