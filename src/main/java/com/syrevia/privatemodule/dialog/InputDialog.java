/*
 * Bottom-anchored, full-width input dialog. Send trims the text and ignores it when empty;
 * otherwise it passes the text to the listener, clears the field and dismisses. Every dismissal,
 * including the one after a send, also calls the listener's dismiss method, so a host can restore
 * its own state in one place.
 */
package com.syrevia.privatemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.syrevia.privatemodule.R;

/**
 * 底部评论输入框
 */
public class InputDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String text);

        void dismiss();
    }

    private final String hint;
    private OnTextSendListener onTextSendListener;

    public InputDialog(Context context, int theme) {
        // A null hint keeps the layout's own hint.
        this(context, theme, null);
    }

    public InputDialog(Context context, int theme, String hint) {
        super(context, theme);
        this.hint = hint;
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        // The listener is read when Send is tapped and when the dialog dismisses, not captured in
        // onCreate, so it can be set before or after show.
        this.onTextSendListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_dialog_input);
        Window window = getWindow();
        // getWindow can return null, hence the check. Gravity and layout set here make the dialog
        // span the full width at the bottom.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final EditText input = findViewById(R.id.et_dialog_input);
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        findViewById(R.id.tv_dialog_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // After trimming, input of only spaces counts as empty, so the dialog stays open
                // and keeps the text.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (onTextSendListener != null) {
                    // onTextSend runs before the field is cleared and before dismiss, so the
                    // listener sees the dialog still open.
                    onTextSendListener.onTextSend(text);
                }
                input.setText("");
                dismiss();
            }
        });
        // Back presses and outside touches dismiss the dialog too, so this callback also fires
        // when nothing was sent.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onTextSendListener != null) {
                    onTextSendListener.dismiss();
                }
            }
        });
    }
}
