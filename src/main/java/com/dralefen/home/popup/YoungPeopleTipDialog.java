/*
 * A dialog with no title that is not dismissed by touching outside it. It has two buttons: close
 * dismisses it and notifies the listener set through setOnCloseClick, and go-to dismisses it and
 * navigates through the Router without notifying that listener.
 */
package com.dralefen.home.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dralefen.StringDecoder;
import com.mkbb.bbkm.R;
import com.evmevio.router.Router;

public class YoungPeopleTipDialog extends Dialog {

    /**
     * This may stay null, in which case the close button only dismisses the dialog.
     */
    private OnCloseClickListener closeListener;

    public YoungPeopleTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.main_dialog_young_people_tip);
        findViewById(R.id.youngpeople_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
                if (closeListener != null) closeListener.onCloseClick();
            }
        });
        findViewById(R.id.youngpeople_goto_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Navigation uses the dialog's context, and the close listener is not notified on
                // this path.
                Router.getInstance().resolve(StringDecoder.decode("")).navigate(getContext());
            }
        });
    }

    void setOnCloseClick(OnCloseClickListener listener) {
        this.closeListener = listener;
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
