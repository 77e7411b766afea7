/*
 * Binds RiceInfoBean.Payment items to pay_item_mizu rows and highlights the row whose adapter
 * position equals the stored selection. Each price is shown as a whole number. Unselected rows
 * that carry an original price also show that price struck through, plus its difference to the
 * current price.
 */
package com.garvidor.pay.bemizuvip;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.RiceInfoBean;

public class PayMethodAdapter extends BaseQuickAdapter<RiceInfoBean.Payment, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public PayMethodAdapter() {
        super(R.layout.pay_item_mizu);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row so that both the previously selected row and the newly selected row
        // are redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RiceInfoBean.Payment item) {
        if ((helper.getAdapterPosition()) == selectedPosition) {
            helper.setBackgroundRes(R.id.fl_pay_layout, R.drawable.pay_shape_mizu_checked);
            helper.setVisible(R.id.tv_pay_checked, true);
        } else {
            helper.setBackgroundRes(R.id.fl_pay_layout, R.drawable.pay_shape_mizu_normal);
            helper.setVisible(R.id.tv_pay_checked, false);
        }
        helper.setText(R.id.tv_pay_name, item.getName());
        // Truncates rather than rounds, so a price of "29.9" shows 29. A null or non-numeric price
        // makes Double.parseDouble throw.
        helper.setText(R.id.tv_pay_price, String.valueOf((int) Double.parseDouble(item.getPrice())));
        TextView tv_pay_original = helper.getView(R.id.tv_pay_original);
        TextView tv_pay_discount = helper.getView(R.id.tv_pay_discount);
        if (!TextUtils.isEmpty(item.getOriginal_price()) && helper.getAdapterPosition() != selectedPosition) {
            tv_pay_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.tv_pay_original, StringDecoder.decode("") + (int) Double.parseDouble(item.getOriginal_price()) + StringDecoder.decode(""));
            // The difference is truncated after subtracting: an original price of 40 and a price
            // of 29.5 give 10.5, shown as 10.
            helper.setText(R.id.tv_pay_discount, StringDecoder.decode("") + (int) (Double.parseDouble(item.getOriginal_price()) - Double.parseDouble(item.getPrice())) + StringDecoder.decode(""));
            tv_pay_original.setVisibility(View.VISIBLE);
            tv_pay_discount.setVisibility(View.VISIBLE);
        } else {
            // Rows are recycled, so both views must be hidden again here or a reused row would
            // keep the previous item's discount.
            tv_pay_original.setVisibility(View.GONE);
            tv_pay_discount.setVisibility(View.GONE);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
