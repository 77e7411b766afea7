/*
 * A dialog that shows each prize title from a lottery draw as one row, then closes on its button.
 */
package com.wellanix.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.GiftInfo;

import java.util.List;

/**
 * The prizes a lottery draw won.
 */
public class PrizeDialog extends Dialog {

    /**
     * Read only in onCreate, so the list must be set and not null by the time the dialog is shown.
     */
    private final List<GiftInfo> prizes;

    public PrizeDialog(Context context, List<GiftInfo> prizes) {
        super(context, R.style.pop_base_dialog);
        this.prizes = prizes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agora_dialog_prize);
        LinearLayout list = findViewById(R.id.ll_prize_list);
        // One text row per prize, in list order; an empty list leaves only the button.
        for (GiftInfo prize : prizes) {
            TextView item = new TextView(getContext());
            item.setText(prize.getTitle());
            item.setTextColor(0xFF5D4037);
            list.addView(item);
        }
        // The button only closes; nothing is reported back.
        findViewById(R.id.tv_prize_ok).setOnClickListener(v -> dismiss());
    }
}
