/*
 * Shows one of nine benefit descriptions in a dialog, each with its own large icon, title and body
 * text, chosen by an integer type. newInstance stores the type in the fragment arguments.
 * initEventAndData reads it back, prefers any saved-instance value, and then fills the views.
 * onSaveInstanceState writes the current type so it survives recreation. The single button
 * dismisses the dialog and notifies the registered OnButtonClickListener.
 */
package com.garvidor.pay.bemizuvip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.BaseDialog;
import com.welletec.base.mvp.BasePresenter;
import com.garvidor.pay.R;

public class PowerDialog extends BaseDialog {
    /**
     * Bundle key used both for the arguments and for the saved instance state, so both reads of
     * type in initEventAndData use the same slot.
     */
    private static final String KEY_TYPE = StringDecoder.decode("");
    private int type;
    /**
     * Held only in memory and never written to a bundle, so after recreation it is null until
     * setOnClickListener is called again.
     */
    private OnButtonClickListener listener;

    /**
     * Needs mRootView to hold the inflated pay_dialog_mizupower layout, so it runs at the end of
     * initEventAndData, after type is known.
     */
    private void initView() {
        ImageView im_mizu_dialog_flag = mRootView.findViewById(R.id.im_mizu_dialog_flag);
        TextView tv_mizu_dialog_title = mRootView.findViewById(R.id.im_mizu_dialog_title);
        TextView tv_mizu_dialog_content = mRootView.findViewById(R.id.im_mizu_dialog_content);
        TextView tv_mizu_dialog_button = mRootView.findViewById(R.id.tv_mizu_dialog_button);
        // Types 1 to 9 each pick an icon and texts, some built around BrandText's clan or user
        // unit. Any other value matches no case and leaves the layout's own icon and texts in
        // place.
        switch (type) {
            case 1:
                im_mizu_dialog_flag.setImageResource(R.mipmap.pay_ic_mz_power_vip_big);
                tv_mizu_dialog_title.setText(BrandText.getInstance().getClan() + StringDecoder.decode(""));
                tv_mizu_dialog_content.setText(StringDecoder.decode("") + BrandText.getInstance().getClan() + StringDecoder.decode(""));
                break;
            case 2:
                im_mizu_dialog_flag.setImageResource(R.mipmap.pay_ic_mz_power_about_big);
                tv_mizu_dialog_title.setText(StringDecoder.decode(""));
                tv_mizu_dialog_content.setText(StringDecoder.decode("") + BrandText.getInstance().getClan() + StringDecoder.decode(""));
                break;
            case 3:
                im_mizu_dialog_flag.setImageResource(R.mipmap.pay_ic_mz_power_mi_big);
                tv_mizu_dialog_title.setText(StringDecoder.decode("") + BrandText.getInstance().getUserUnit());
                tv_mizu_dialog_content.setText(StringDecoder.decode("") + BrandText.getInstance().getClan() + StringDecoder.decode("") + BrandText.getInstance().getUserUnit() + StringDecoder.decode(""));
                break;
            case 4:
                im_mizu_dialog_flag.setImageResource(R.mipmap.pay_ic_mz_power_video_big);
                tv_mizu_dialog_title.setText(StringDecoder.decode(""));
                tv_mizu_dialog_content.setText(BrandText.getInstance().getClan() + StringDecoder.decode(""));
                break;
            case 5:
                im_mizu_dialog_flag.setImageResource(R.mipmap.pay_ic_mz_power_call_big);
                tv_mizu_dialog_title.setText(StringDecoder.decode(""));
                tv_mizu_dialog_content.setText(BrandText.getInstance().getClan() + StringDecoder.decode(""));
                break;
            case 6:
                im_mizu_dialog_flag.setImageResource(R.mipmap.pay_ic_mz_power_notice_big);
                tv_mizu_dialog_title.setText(StringDecoder.decode(""));
                tv_mizu_dialog_content.setText(StringDecoder.decode(""));
                break;
            case 7:
                im_mizu_dialog_flag.setImageResource(R.mipmap.pay_ic_mz_power_up_big);
                tv_mizu_dialog_title.setText(StringDecoder.decode(""));
                tv_mizu_dialog_content.setText(StringDecoder.decode("") + BrandText.getInstance().getUserUnit() + StringDecoder.decode(""));
                break;
            case 8:
                im_mizu_dialog_flag.setImageResource(R.mipmap.pay_ic_mz_power_gift_big);
                tv_mizu_dialog_title.setText(StringDecoder.decode(""));
                tv_mizu_dialog_content.setText(StringDecoder.decode(""));
                break;
            case 9:
                im_mizu_dialog_flag.setImageResource(R.mipmap.pay_ic_mz_power_online_big);
                tv_mizu_dialog_title.setText(StringDecoder.decode(""));
                tv_mizu_dialog_content.setText(StringDecoder.decode(""));
                break;
        }
        tv_mizu_dialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the click does nothing and the dialog stays open.
                // Otherwise the dialog is dismissed before the callback runs.
                if (listener != null) {
                    dismiss();
                    listener.onButtonClick();
                }
            }
        });
    }

    /**
     * Stores index in the arguments rather than in a field, so the fragment framework keeps the
     * type when the dialog is recreated.
     */
    public static PowerDialog newInstance(int index) {
        PowerDialog dialog = new PowerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, index);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_dialog_mizupower;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(KEY_TYPE);
        }
        // Saved state overrides the arguments, so a type restored from onSaveInstanceState wins.
        // If neither bundle is present, type stays 0 and no case in initView matches.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt(KEY_TYPE);
        }
        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        // The dialog has no presenter.
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TYPE, type);
    }

    public void setOnClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }
}
