package com.ixbelio.uikit.liyi.viewer.listener;

import com.ixbelio.uikit.liyi.viewer.ImageDrawee;

/**
 * Told when the viewer turns to another picture.
 */
public interface OnImageChangedListener {
    void onImageChanged(int position, ImageDrawee view);
}
