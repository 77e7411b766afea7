/*
 * A horizontal, vertically centred LinearLayout that builds its own ImageView and TextView in code
 * and exposes setters for the icon resource and the text.
 */
package com.ixbelio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon followed by a short text, as one clickable tag.
 */
public class IconTextView extends LinearLayout {
    private final ImageView icon;
    private final TextView text;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        text = new TextView(context);
        // The icon is added first, so it sits left of the text. Children declared in XML are added
        // after these two.
        addView(icon);
        addView(text);
    }

    public void setIconResId(int resId) {
        icon.setImageResource(resId);
    }

    public void setTextMsg(String msg) {
        text.setText(msg);
    }
}
