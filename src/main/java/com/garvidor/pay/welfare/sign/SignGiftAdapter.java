/*
 * Binds one daily sign-in gift item. Each bind first resets the views to a default state: the text
 * button and static gift icon are shown, and the image button and animated gift are hidden. It
 * then switches on the item's status to restyle the button. The reset matters because recycled
 * holders keep whatever a previous status set. Both sign-in views are registered for child clicks,
 * so the hosting screen's child-click listener receives taps on either one.
 */
package com.garvidor.pay.welfare.sign;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.SignGiftBean;
import com.gartatia.tool.ImageLoader;

public class SignGiftAdapter extends BaseQuickAdapter<SignGiftBean, BaseViewHolder> {

    public SignGiftAdapter() {
        super(R.layout.pay_item_sign_in);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftBean item) {
        helper.setText(R.id.tv_week, item.getTitle());
        // Only one of these two views is visible at a time, so the listener sees a tap from
        // whichever one the status shows.
        helper.addOnClickListener(R.id.tv_sign_in);
        helper.addOnClickListener(R.id.iv_sign_in);

        // Without these defaults, a holder reused from a status-1 item would still show the image
        // button and the animated gift.
        helper.getView(R.id.tv_sign_in).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_sign_in).setVisibility(View.GONE);

        helper.getView(R.id.im_qd_gift).setVisibility(View.VISIBLE);
        helper.getView(R.id.im_qd_gift_gif).setVisibility(View.GONE);
        ImageLoader.displayImage(mContext, R.mipmap.pay_ic_qd_gift, (ImageView) helper.getView(R.id.im_qd_gift));
        // Status 1 swaps to the image button and the animated gift. Statuses 2, 3 and 0 keep the
        // text button and change only its text, background and colour. Any other value keeps the
        // defaults.
        switch (item.getStatus()) {
//            status 0无法签到，1可以签到，2可以补签，3已经签到
            case 1:
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_immediately_sign_in_bg);
                // The animated image is loaded into the view that is made visible a few lines
                // below.
                ImageLoader.displayImage(mContext, R.mipmap.pay_qd_gift, (ImageView) helper.getView(R.id.im_qd_gift_gif));
                helper.setText(R.id.tv_sign_in, StringDecoder.decode(""));
                helper.setTextColor(R.id.tv_sign_in, Color.parseColor(StringDecoder.decode("")));
                helper.getView(R.id.iv_sign_in).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_sign_in).setVisibility(View.GONE);
                helper.getView(R.id.im_qd_gift).setVisibility(View.GONE);
                helper.getView(R.id.im_qd_gift_gif).setVisibility(View.VISIBLE);
                ImageLoader.displayImage(mContext, R.mipmap.pay_qd_bt, (ImageView) helper.getView(R.id.iv_sign_in));
                break;
            case 2:
                helper.setText(R.id.tv_sign_in, StringDecoder.decode(""));
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_retroactive);
                helper.setTextColor(R.id.tv_sign_in, Color.parseColor(StringDecoder.decode("")));
                break;
            case 3:
                helper.setText(R.id.tv_sign_in, StringDecoder.decode(""));
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_signed);
                helper.setTextColor(R.id.tv_sign_in, Color.parseColor(StringDecoder.decode("")));
                break;
            case 0:
                helper.setText(R.id.tv_sign_in, StringDecoder.decode(""));
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_waite_sign);
                helper.setTextColor(R.id.tv_sign_in, Color.parseColor(StringDecoder.decode("")));
            // Case 0 runs on into default, which only breaks, so it ends the same way as the other
            // cases.
            default:
                break;

        }


    }
}
