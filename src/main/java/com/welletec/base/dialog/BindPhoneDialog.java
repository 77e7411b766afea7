/*
 * Shows a modal prompt in the base dialog style. The bind button closes the dialog and then routes
 * to a decoded path using the dialog's context, while the cancel button only closes it.
 */
package com.welletec.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dralefen.StringDecoder;
import com.app.base.R;
import com.evmevio.router.Router;

public class BindPhoneDialog extends Dialog {
    public BindPhoneDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws once content has been added to
        // the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window are ignored, so the user has to pick one of the two buttons.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.base_dialog_bind_phone);
        findViewById(R.id.iv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and its context stays usable for the navigation call
                // that follows.
                dismiss();
                Router.getInstance()
                        .build(StringDecoder.decode(""))
                        .navigation(BindPhoneDialog.this.getContext());
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
