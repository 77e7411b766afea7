/*
 * Shows a two-button confirmation dialog: the left button only closes it, and the right button
 * closes it and then calls the listener registered through setOnClickListener.
 */
package com.garlelix.userinfo.business.child.checkfriend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garlelix.userinfo.R;

public class DeleteTrackDialog extends Dialog {

    /**
     * Confirm callback. While it is null, the right button only closes the dialog.
     */
    View.OnClickListener confirmListener;

    public DeleteTrackDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.userinfo_dialog_delete_track);
        findViewById(R.id.tv_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and v is the right button's
                // view.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    /**
     * Can be called before or after the dialog is shown, because the click handler reads the field
     * only at click time.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
