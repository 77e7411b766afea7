/*
 * Wraps a caller's view, with an optional title above it, in a dialog with no window title.
 * Builder collects the title, view and cancel setting, and create hands the builder itself to the
 * dialog as params. Nothing is laid out when the dialog is constructed: each show call builds a
 * fresh vertical layout from params' current values, so changes made through params after create
 * still apply on the next show.
 */
package com.ixbelio.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog around a page's own view, with an optional title; its settings stay open in params until shown.
 */
public class CustomDialog extends Dialog {
    public final Builder params;

    private CustomDialog(Builder params) {
        super(params.context);
        // requestWindowFeature only works before content is set, so it runs here, ahead of the
        // setContentView in show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.params = params;
    }

    @Override
    public void show() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(params.title)) {
            TextView title = new TextView(getContext());
            title.setText(params.title);
            root.addView(title);
        }
        if (params.view != null) {
            // A view can have only one parent, and on a second show it still sits in the previous
            // layout, so addView would throw unless it is detached first.
            if (params.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.view.getParent()).removeView(params.view);
            }
            root.addView(params.view);
        }
        setContentView(root);
        setCancelable(params.cancelable);
        super.show();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private boolean cancelable = true;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public CustomDialog create() {
            return new CustomDialog(this);
        }
    }
}
