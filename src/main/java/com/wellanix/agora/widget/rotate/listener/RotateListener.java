package com.wellanix.agora.widget.rotate.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Told how the lottery wheel turns: each step of the turn, where it stopped, and taps on its centre.
 */
public interface RotateListener {
    void onRotateEnd(int position, String des);

    void onRotateUpdate(ValueAnimator animation);

    void onCenterClick(ImageView v);
}
