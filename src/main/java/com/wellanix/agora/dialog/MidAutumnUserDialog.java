/*
 * Shows a dialog, not closed by an outside touch, that reports a prize from a
 * MidAutumnUserGetBean: its text, its icon and its count, which appears in two text views. The
 * bean is kept from the constructor and read only in onCreate, so it must be non-null by the time
 * the dialog is shown. The single confirm button only dismisses.
 */
package com.wellanix.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.MidAutumnUserGetBean;
import com.dralefen.StringDecoder;
import com.gartatia.tool.ImageLoader;

/**
 * 中秋礼物弹框
 */

public class MidAutumnUserDialog extends Dialog {

    private MidAutumnUserGetBean userBean;

    public MidAutumnUserDialog(Context context, MidAutumnUserGetBean userBean) {
        super(context, R.style.pop_base_dialog);
        this.userBean = userBean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.agora_dialog_mid_autumn_user);

        TextView tvName = findViewById(R.id.tv_gift_name);
        TextView tvConfirm = findViewById(R.id.tv_submit_button);

        ImageView ivIcon = findViewById(R.id.tv_gift_icon);
        TextView tvNum = findViewById(R.id.tv_gift_number);
        TextView tvGiftName = findViewById(R.id.tv_gitf_name);

        // tv_gitf_name gets the prize text while tv_gift_name gets the count. The ids are used as
        // they stand in the layout.
        tvGiftName.setText(userBean.getPrize_text());
        // The count is joined to StringDecoder text by string concatenation, so setText receives a
        // CharSequence and never an int resource id.
        tvName.setText(StringDecoder.decode("") + userBean.getNum() + StringDecoder.decode(""));
        tvNum.setText(StringDecoder.decode("") + userBean.getNum());

        // The icon is loaded through ImageLoader with the dialog's own context.
        ImageLoader.displayImage(getContext(), userBean.getPrize_icon(), ivIcon);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
