/*
 * A TextView that maps a server status code to a LiveStatus. It shows the status as white text on
 * a coloured rounded background, or hides itself for OFFLINE or null. Each enum value carries its
 * code, a string resource and an ARGB colour. OFFLINE carries 0 for both resource and colour
 * because it is never drawn.
 */
package com.ixbelio.uikit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small tag telling whether a user is free, busy or live; hidden when offline.
 */
public class LiveStatusTagView extends AppCompatTextView {

    /** online_status of the server: 1 free, 3 busy, 4 live, anything else offline. */
    public enum LiveStatus {
        OFFLINE(0, 0, 0),
        FREE(1, R.string.uikit_live_status_free, 0xFF43A047),
        BUSY(3, R.string.uikit_live_status_busy, 0xFFFB8C00),
        LIVE(4, R.string.uikit_live_status_live, 0xFFE53935);

        private final int status;
        private final int textRes;
        private final int color;

        LiveStatus(int status, int textRes, int color) {
            this.status = status;
            this.textRes = textRes;
            this.color = color;
        }

        /**
         * A linear search over values(). Any code without a match, such as 2 or a negative number,
         * returns OFFLINE, never null.
         */
        public static LiveStatus getInstance(int status) {
            for (LiveStatus value : values()) {
                if (value.status == status) {
                    return value;
                }
            }
            return OFFLINE;
        }
    }

    public LiveStatusTagView(Context context) {
        this(context, null);
    }

    public LiveStatusTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 4dp to pixels, for example 12px at a density of 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(0xFFFFFFFF);
    }

    public void setLiveStatus(LiveStatus status) {
        if (status == null || status == LiveStatus.OFFLINE) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setText(status.textRes);
        GradientDrawable background = new GradientDrawable();
        background.setColor(status.color);
        // The corner radius follows the text size in pixels, so larger text gives rounder ends. A
        // new drawable is built on every call.
        background.setCornerRadius(getTextSize());
        setBackground(background);
    }
}
