/*
 * Builds a row of five star glyphs; a tap on one calls setStar with that star's 1-based number,
 * which recolours the row, then passes the same number to the listener if one is set. Calling
 * setStar directly only changes what is shown and never notifies the listener.
 */
package com.wellanix.agora.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars for rating a call; a tap on a star sets the rating to it.
 */
public class RatingBar extends LinearLayout {

    public interface RatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STARS = 5;
    private RatingChangeListener listener;
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            // Captured separately for each star so its click handler reports 1 for the first star
            // and 5 for the last.
            final int rating = i + 1;
            TextView starView = new TextView(context);
            starView.setText("\u2605");
            starView.setTextSize(24);
            starView.setPadding(4, 0, 4, 0);
            starView.setOnClickListener(v -> {
                setStar(rating);
                if (listener != null) {
                    listener.onRatingChange(rating);
                }
            });
            addView(starView);
        }
        setStar(0);
    }

    public void setStar(float star) {
        this.star = star;
        // A child is lit amber when its 0-based index is below star, so setStar(3) lights the
        // first three and setStar(2.5) also lights three (indexes 0, 1 and 2).
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < star ? Color.rgb(255, 193, 7) : Color.LTGRAY);
        }
    }

    public float getStar() {
        return star;
    }

    public void setOnRatingChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }
}
