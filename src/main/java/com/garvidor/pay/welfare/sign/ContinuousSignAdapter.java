/*
 * Binds each SignGiftBean to one row of pay_item_continuous_sign: the title goes to tv_week, the
 * iv_continuous marker follows isShow(), and the status sets the look of the btn_get button. Taps
 * on btn_get are handed to the adapter's child-click listener rather than handled here.
 */
package com.garvidor.pay.welfare.sign;

import android.graphics.Color;
import android.view.View;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.SignGiftBean;

public class ContinuousSignAdapter extends BaseQuickAdapter<SignGiftBean, BaseViewHolder> {


    public ContinuousSignAdapter() {
        super(R.layout.pay_item_continuous_sign);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftBean item) {
        helper.setText(R.id.tv_week, item.getTitle());

        // Registering btn_get here makes its taps reach the adapter's item-child click listener
        // along with this row's position.
        helper.addOnClickListener(R.id.btn_get);

        // Both branches set the visibility because holders are reused; GONE also takes the
        // marker's space out of the row.
        if (item.isShow()) {
            helper.getView(R.id.iv_continuous).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_continuous).setVisibility(View.GONE);
        }

        // Statuses 0, 1 and 2 each set the label, background drawable and text color together; any
        // other value leaves btn_get untouched.
        int usedStatus = item.getStatus();
        switch (usedStatus) {
            case 0:
                helper.setText(R.id.btn_get, StringDecoder.decode(""));
                helper.setBackgroundRes(R.id.btn_get, R.drawable.pay_waite_sign);
                helper.setTextColor(R.id.btn_get, Color.parseColor(StringDecoder.decode("")));
                break;
            case 1:
                helper.setText(R.id.btn_get, StringDecoder.decode(""));
                helper.setTextColor(R.id.btn_get, Color.parseColor(StringDecoder.decode("")));
                helper.setBackgroundRes(R.id.btn_get, R.drawable.pay_immediately_sign_in_bg);
                break;
            case 2:
                helper.setText(R.id.btn_get, StringDecoder.decode(""));
                helper.setBackgroundRes(R.id.btn_get, R.drawable.pay_signed);
                helper.setTextColor(R.id.btn_get, Color.parseColor(StringDecoder.decode("")));
                break;

        }
    }
}
