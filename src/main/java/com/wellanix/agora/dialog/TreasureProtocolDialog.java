/*
 * Plain dialog showing a title supplied at construction, closed by its close icon or Back but not
 * by outside taps.
 */
package com.wellanix.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evdedex.agora.R;

public class TreasureProtocolDialog extends Dialog {

    private String title;

    private TextView titleView;

    /**
     * The title is only applied in onCreate, so it is fixed once the dialog is built.
     */
    public TreasureProtocolDialog(Context context, String title) {
        super(context, R.style.pop_base_dialog);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which sets the content after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.agora_dialog_treasure_protocol);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);

        // The close icon is the only in-layout way out, since outside taps are turned off above.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
