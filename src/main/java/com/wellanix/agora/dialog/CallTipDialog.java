package com.wellanix.agora.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.evdedex.agora.R;

/**
 * A tip in a call, about the user the call is with (yunxin account); type 0 voice, 1 video.
 */
public class CallTipDialog extends Dialog {

    protected final Activity activity;
    protected final String accountId;
    protected final int type;

    public CallTipDialog(Activity activity, String accountId, int type) {
        super(activity, R.style.pop_base_dialog);
        this.activity = activity;
        this.accountId = accountId;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agora_dialog_call_tip);
        ((TextView) findViewById(R.id.tv_call_tip_message)).setText(StringDecoder.decode(""));
        findViewById(R.id.tv_call_tip_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_call_tip_ok).setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
    }

    /** What the dialog's button does; the tip only closes. */
    protected void onConfirm() {
    }
}
