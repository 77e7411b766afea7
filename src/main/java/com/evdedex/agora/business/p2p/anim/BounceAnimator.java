/*
 * Plays a short overshooting bounce on a view by animating two float properties together from 1.6
 * down to 1 over 400 ms.
 */
package com.evdedex.agora.business.p2p.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.dralefen.StringDecoder;

/**
 * @module 视频通话
 */
public class BounceAnimator {

	private Animator animator = null;

	/**
	 * Any set still held from an earlier call has its listeners removed and is ended and cancelled
	 * first. This way repeated calls restart the bounce rather than running two sets on the view
	 * at once.
	 */
	public void bounce(View view) {
		if (animator != null) {
			animator.removeAllListeners();
			animator.end();
			animator.cancel();
		}

		ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), 1.6f, 1f);
		ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), 1.6f, 1f);

		animator = new AnimatorSet();
		animator.setDuration(400);
		animator.setInterpolator(new OvershootInterpolator());
		((AnimatorSet)animator).playTogether(bounceAnimX, bounceAnimY);

		animator.start();
	}
}
