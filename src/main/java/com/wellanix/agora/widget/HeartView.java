/*
 * Adds a heart glyph child per requested heart, animates it upward while fading, and removes it
 * when the animation ends.
 */
package com.wellanix.agora.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Floating hearts: each heart rises from the bottom of the view and fades out.
 * Type 1 hearts are pink (likes), type 2 red (PK help).
 */
public class HeartView extends FrameLayout {

    /**
     * Any type other than 2 draws pink hearts.
     */
    private int type = 1;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void playHeart(int count) {
        emitHeart(count);
    }

    public void emitHeart(int count) {
        // A count of zero or less adds nothing.
        for (int i = 0; i < count; i++) {
            final TextView heart = new TextView(getContext());
            heart.setText("\u2665");
            heart.setTextColor(type == 2 ? Color.RED : Color.rgb(255, 105, 180));
            addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            // Rises at least 200 pixels even before layout, when the height is 0. Starts are
            // staggered 150 ms apart, so three hearts start at 0, 150 and 300 ms, and the last
            // ends at 1800 ms.
            heart.animate().translationY(-Math.max(getHeight(), 200)).alpha(0f)
                    .setStartDelay(i * 150L).setDuration(1500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Removing each finished heart keeps children from piling up across
                            // bursts.
                            removeView(heart);
                        }
                    }).start();
        }
    }
}
