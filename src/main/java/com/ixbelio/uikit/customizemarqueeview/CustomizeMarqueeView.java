/*
 * Flips through one view per adapter item, changing every 3 seconds. setAdapter only stores the
 * adapter; start rebuilds every child from it and begins flipping, so start must be called again
 * after the adapter or its data changes.
 */
package com.ixbelio.uikit.customizemarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Item views of an adapter that turn over one after another.
 */
public class CustomizeMarqueeView extends ViewFlipper {
    private MarqueeAdapter<?> adapter;

    public CustomizeMarqueeView(Context context) {
        this(context, null);
    }

    public CustomizeMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setAdapter(MarqueeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void start() {
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i));
        }
        // A single item is shown without flipping.
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }
}
