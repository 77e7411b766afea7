/*
 * Binds SignGiftBean rows of the sign pop-up in two passes: the row's position sets the label of
 * tv_week, then the item's status may replace that label and decide the gift image, text color,
 * highlight and whether tv_week is clickable. The gift highlight im_qd_gift_bg is hidden at the
 * start of every bind and shown only for status 1.
 */
package com.garvidor.pay.welfare.sign;

import android.graphics.Color;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.SignGiftBean;
import com.gartatia.tool.ImageLoader;

public class SignPopAdapter extends BaseQuickAdapter<SignGiftBean, BaseViewHolder> {

    public SignPopAdapter() {
        super(R.layout.pay_item_sign_pop);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftBean item) {
        // The title is the fallback label; positions 0 to 6 overwrite it below, so it only stays
        // from the eighth row on.
        helper.setText(R.id.tv_week, item.getTitle());
        helper.setVisible(R.id.im_qd_gift_bg,false);

            switch (helper.getAdapterPosition()) {
                case 0:
                    helper.setText(R.id.tv_week, StringDecoder.decode(""));
                    break;
                case 1:
                    helper.setText(R.id.tv_week, StringDecoder.decode(""));
                    break;
                case 2:
                    helper.setText(R.id.tv_week, StringDecoder.decode(""));
                    break;
                case 3:
                    helper.setText(R.id.tv_week, StringDecoder.decode(""));
                    break;
                case 4:
                    helper.setText(R.id.tv_week, StringDecoder.decode(""));
                    break;
                case 5:
                    helper.setText(R.id.tv_week, StringDecoder.decode(""));

                    break;
                case 6:
                    // The seventh row alone turns on iv_tip; no branch in this method hides it
                    // again.
                    helper.setVisible(R.id.iv_tip, true);
                    helper.setText(R.id.tv_week, StringDecoder.decode(""));
                    break;

            }

        int usedStatus = item.getStatus();
        switch (usedStatus) {
            // Status 1 keeps the position label but recolors it, gives it the current-day
            // background and shows the gift highlight.
            case 1:
                helper.setTextColor(R.id.tv_week, Color.parseColor(StringDecoder.decode("")));
                helper.setBackgroundRes(R.id.tv_week, R.drawable.pay_item_sign_current_bg);
                helper.setVisible(R.id.im_qd_gift_bg,true);
                break;
            // Status 2 greys the gift, replaces the label and is the only status that makes
            // tv_week report child clicks.
            case 2:
                ImageView im_qd_gift = helper.getView(R.id.im_qd_gift);
                ImageLoader.displayImage(mContext,R.drawable.pay_signin_popup_gift_grey,im_qd_gift);
                helper.setText(R.id.tv_week, StringDecoder.decode(""));
                helper.addOnClickListener(R.id.tv_week);

                break;
            // Status 3 greys the gift and sets both label and color, without registering a click.
            case 3:
                ImageView im_qd_gift1 = helper.getView(R.id.im_qd_gift);
                ImageLoader.displayImage(mContext,R.drawable.pay_signin_popup_gift_grey,im_qd_gift1);

                helper.setText(R.id.tv_week, StringDecoder.decode(""));
                helper.setTextColor(R.id.tv_week, Color.parseColor(StringDecoder.decode("")));
                break;

        }

    }

}
