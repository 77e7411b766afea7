package com.ixbelio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card frame that lists tell apart from other rows (its spans take the whole width).
 */
public class FullMarginLayout extends FrameLayout {

    public FullMarginLayout(Context context) {
        super(context);
    }

    public FullMarginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
