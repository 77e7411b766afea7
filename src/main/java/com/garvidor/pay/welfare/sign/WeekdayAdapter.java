/*
 * Draws one cell per WeekdayBean in a row of numbered days. The cell's number comes from its
 * position, not from the bean; the bean's status picks between number text and a signed icon, and
 * the bean's getPos() marks which cell uses the big variant of each view.
 */
package com.garvidor.pay.welfare.sign;

import android.graphics.Color;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.WeekdayBean;

public class WeekdayAdapter extends BaseQuickAdapter<WeekdayBean, BaseViewHolder> {

    public WeekdayAdapter() {
        super(R.layout.pay_item_show_week);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekdayBean item) {
        // Adapter positions start at 0, so the third cell (position 2) shows "3".
        int pos = helper.getAdapterPosition() + 1;

        // Each of statuses 0 to 3 sets the visibility of all four views, tv_weekday,
        // tv_big_weekday, iv_signed and iv_big_signed, so a reused holder shows no leftover view;
        // other statuses change nothing.
        int status = item.getStatus();
        switch (status) {
            case 0:
                helper.setVisible(R.id.iv_signed, false);
                // getPos() is compared with the 0-based adapter position: with getPos() equal to
                // 2, the third cell shows the big number and hides the small one, and every other
                // cell does the opposite.
                if (item.getPos() == helper.getAdapterPosition()) {
                    helper.setVisible(R.id.tv_big_weekday, true);
                    helper.setVisible(R.id.tv_weekday, false);
                } else {
                    helper.setVisible(R.id.tv_big_weekday, false);
                    helper.setVisible(R.id.tv_weekday, true);
                }
                // Both text views get the same number and color, so it does not matter which of
                // the two the branch above made visible.
                helper.setText(R.id.tv_weekday, pos + "");
                helper.setTextColor(R.id.tv_weekday, Color.parseColor(StringDecoder.decode("")));
                helper.setText(R.id.tv_big_weekday, pos + "");
                helper.setTextColor(R.id.tv_big_weekday, Color.parseColor(StringDecoder.decode("")));
                helper.setVisible(R.id.iv_big_signed, false);

                break;
            case 1:
                helper.setVisible(R.id.iv_signed, false);
                if (item.getPos() == helper.getAdapterPosition()) {
                    helper.setVisible(R.id.tv_big_weekday, true);
                    helper.setVisible(R.id.tv_weekday, false);
                } else {
                    helper.setVisible(R.id.tv_big_weekday, false);
                    helper.setVisible(R.id.tv_weekday, true);
                }

                // Status 1 is the only case that sets the pay_weekday_sign background, and it sets
                // it on both text views.
                helper.setBackgroundRes(R.id.tv_weekday, R.drawable.pay_weekday_sign);
                helper.setBackgroundRes(R.id.tv_big_weekday, R.drawable.pay_weekday_sign);
                helper.setText(R.id.tv_weekday, pos + "");
                helper.setTextColor(R.id.tv_weekday, Color.parseColor(StringDecoder.decode("")));
                helper.setText(R.id.tv_big_weekday, pos + "");
                helper.setTextColor(R.id.tv_big_weekday, Color.parseColor(StringDecoder.decode("")));
                helper.setVisible(R.id.iv_big_signed, false);


                break;
            case 2:
                // Status 2 makes the same big-or-small choice as statuses 0 and 1, with its own
                // text color.
                if (item.getPos() == helper.getAdapterPosition()) {
                    helper.setVisible(R.id.tv_big_weekday, true);
                    helper.setVisible(R.id.tv_weekday, false);
                } else {
                    helper.setVisible(R.id.tv_big_weekday, false);
                    helper.setVisible(R.id.tv_weekday, true);
                }
                helper.setVisible(R.id.iv_signed, false);
                helper.setText(R.id.tv_weekday, pos + "");
                helper.setTextColor(R.id.tv_weekday, Color.parseColor(StringDecoder.decode("")));
                helper.setText(R.id.tv_big_weekday, pos + "");
                helper.setTextColor(R.id.tv_big_weekday, Color.parseColor(StringDecoder.decode("")));
                helper.setVisible(R.id.iv_big_signed, false);

                break;
            case 3:
                // Status 3 replaces the number with a signed icon: the big icon on the getPos()
                // cell, the small one elsewhere, with both text views hidden.
                if (item.getPos() == helper.getAdapterPosition()) {
                    helper.setVisible(R.id.iv_big_signed, true);
                    helper.setVisible(R.id.iv_signed, false);
                } else {
                    helper.setVisible(R.id.iv_signed, true);
                    helper.setVisible(R.id.iv_big_signed, false);
                }
                helper.setVisible(R.id.tv_weekday, false);
                helper.setVisible(R.id.tv_big_weekday, false);

                break;
        }

    }


}
