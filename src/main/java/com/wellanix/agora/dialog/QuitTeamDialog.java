/*
 * Asks the user to confirm leaving and reports the confirmation through QuitListener. The iv_close
 * button counts as confirm: it calls onConfirm, if a listener is set, and then dismisses. The
 * iv_cancel button only dismisses and notifies no one.
 */
package com.wellanix.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evdedex.agora.R;

public class QuitTeamDialog extends Dialog {

    private QuitListener listener;

    public QuitTeamDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.agora_dialog_quit_team);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Can be set before or after show, because the handler reads the field on each click. Null
     * means confirm only dismisses.
     */
    public void setListener(QuitListener listener) {
        this.listener = listener;
    }

    public interface QuitListener {
        void onConfirm();
    }
}
