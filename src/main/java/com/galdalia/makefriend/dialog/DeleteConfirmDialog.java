/*
 * Shows a modal confirm/cancel prompt whose title depends on the type passed in, and forwards
 * button taps to an ActionListener. The dialog does not dismiss itself; each callback receives the
 * dialog, so the caller decides whether to dismiss it.
 */
package com.galdalia.makefriend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.galdalia.makefriend.R;

/**
 * 刪除提示
 * 
 */
public class DeleteConfirmDialog extends Dialog {

    private ActionListener listener;
    /**
     * 1 selects the first title text; any other value selects the second.
     */
    private int type;

    public interface ActionListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public DeleteConfirmDialog(Context context, int type, ActionListener listener) {
        super(context, R.style.pop_base_dialog);
        this.listener = listener;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.makefriend_dialog_delete);
       TextView tv = (TextView) findViewById(R.id.tv_title);
        if(type==1){
            tv.setText(StringDecoder.decode(""));
        }else{
            tv.setText(StringDecoder.decode(""));
        }
        // With a null listener neither button does anything, and touching outside does not close
        // the dialog either.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm(DeleteConfirmDialog.this);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel(DeleteConfirmDialog.this);
                }
            }
        });
    }

}
