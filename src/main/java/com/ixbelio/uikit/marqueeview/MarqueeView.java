/*
 * A flipper of single-line text views, one per message, that turns every 3000 ms. startWithList
 * replaces all lines, and a click on a line reports its index and view to the listener.
 */
package com.ixbelio.uikit.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Lines of text that turn over one after another; a click tells which line.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private OnItemClickListener listener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void startWithList(List<String> messages) {
        // Stopping and clearing first lets this method be called again with a new list.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            final TextView line = new TextView(getContext());
            line.setSingleLine(true);
            line.setText(messages.get(i));
            final int position = i;
            line.setOnClickListener(v -> {
                // The listener is read at click time, so it can be set before or after the list.
                if (listener != null) {
                    listener.onItemClick(position, line);
                }
            });
            addView(line);
        }
        // A list of one line, or none, never flips.
        if (messages.size() > 1) {
            startFlipping();
        }
    }
}
