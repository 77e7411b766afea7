/*
 * Builds a platform alert dialog around one text field, filled from the builder's hint, default
 * value and editable flag, with cancel and OK buttons. OK passes the field's text to the
 * listener's onConfirm. Cancel calls OnLeftClickListener, which does nothing unless overridden.
 * The settings are read only when build runs, so they must be set before it.
 */
package com.ixbelio.uikit.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

/**
 * Asks for one line of text; confirm hands it on.
 */
public class InputDialog {

    public interface InputListener {
        void onConfirm(String text);

        /**
         * The empty default body lets callers implement only onConfirm.
         */
        default void OnLeftClickListener() {
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String hint;
        private String defaultValue;
        private boolean cancelable = true;
        private boolean editable = true;
        private InputListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        public Builder setListener(InputListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            final EditText input = new EditText(context);
            input.setHint(hint);
            input.setText(defaultValue);
            // Disabling the field keeps the default value on screen but stops the user from
            // editing it.
            input.setEnabled(editable);
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(input)
                    .setCancelable(cancelable)
                    .setNegativeButton(android.R.string.cancel, (d, w) -> {
                        // With no listener set, either button just closes the dialog.
                        if (listener != null) {
                            listener.OnLeftClickListener();
                        }
                    })
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        if (listener != null) {
                            // The text is read at click time, so it holds whatever was typed
                            // rather than the default value.
                            listener.onConfirm(input.getText().toString());
                        }
                    })
                    .create();
        }
    }
}
