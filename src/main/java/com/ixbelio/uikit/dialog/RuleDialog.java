/*
 * Lays out a title and a scrollable body text in a dialog with no window title, which closes on a
 * touch outside it. Everything is built in the constructor from the builder's values at that
 * moment, so setters called after build do not change that dialog.
 */
package com.ixbelio.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows a page's rules: a title and a long text.
 */
public class RuleDialog extends Dialog {

    private RuleDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        // Converts 16 dp to pixels for the padding on all four sides; at a density of 2.0 that is
        // 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(title);
        TextView text = new TextView(context);
        text.setText(builder.message);
        // Gravity stays 0, Gravity.NO_GRAVITY, unless setGravity is called.
        text.setGravity(builder.gravity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        ScrollView scroll = new ScrollView(context);
        // The body sits in a scroll view so that a long text can scroll within the dialog's
        // height.
        scroll.addView(text);
        root.addView(scroll);
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private int gravity;
        /**
         * This is the default body size in sp; the title is fixed at 17 sp.
         */
        private float textSize = 14;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Size of the rules' text in sp. */
        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public RuleDialog build() {
            return new RuleDialog(this);
        }
    }
}
