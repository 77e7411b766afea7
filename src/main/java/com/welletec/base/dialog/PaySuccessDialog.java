/*
 * Shows a modal payment prompt whose title a caller can replace with its own message. The confirm
 * image closes the dialog and routes to a decoded path with the dialog's context, and the close
 * image only dismisses it.
 */
package com.welletec.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.app.base.R;
import com.evmevio.router.Router;

public class PaySuccessDialog extends Dialog {
    /**
     * Stays null when the one-argument constructor is used.
     */
    private String message;

    public PaySuccessDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    public PaySuccessDialog(Context context, String message) {
        super(context, R.style.pop_base_dialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.base_dialog_pay_success);

        TextView tvTitle = findViewById(R.id.tv_title);
        // A null or empty message leaves the layout's own title in place. For example, new
        // PaySuccessDialog(ctx, "") keeps the default text.
        if (!TextUtils.isEmpty(message)) tvTitle.setText(message);

        findViewById(R.id.iv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss, using the context the dialog was built with, which
                // dismissing does not clear.
                Router.getInstance()
                        .build(StringDecoder.decode(""))
                        .navigation(PaySuccessDialog.this.getContext());
            }
        });
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
