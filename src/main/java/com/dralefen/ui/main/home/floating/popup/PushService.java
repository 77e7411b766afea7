/*
 * A plain dialog that shows the floating-window tip layout without a title bar and dismisses
 * itself when its close icon is tapped.
 */
package com.dralefen.ui.main.home.floating.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mkbb.bbkm.R;

/**
 * 关闭悬浮窗后每日一次的提示弹框
 */
public class PushService extends Dialog {

    public PushService(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_dialog_floating_tip);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
