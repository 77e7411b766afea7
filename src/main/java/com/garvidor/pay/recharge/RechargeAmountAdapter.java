/*
 * Binds recharge tiers to rows. selectedPosition starts at 0, so the first tier is highlighted at
 * first. convert compares each row's adapter position with selectedPosition to choose the checked
 * or the normal background.
 */
package com.garvidor.pay.recharge;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.GetRechargeInfoRespBean;

import java.util.List;

/**
 * 充值档位：金币数、价格，选中项高亮
 */
public class RechargeAmountAdapter extends BaseQuickAdapter<GetRechargeInfoRespBean.RechargeAmountData, BaseViewHolder> {

    private int selectedPosition = 0;

    public RechargeAmountAdapter(Context context, List<GetRechargeInfoRespBean.RechargeAmountData> data) {
        super(R.layout.pay_item_recharge_amount, data);
    }

    /**
     * Redraws every row because both the old and the new selected row change background. An index
     * past the end of the list leaves no row checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRechargeInfoRespBean.RechargeAmountData item) {
        helper.setBackgroundRes(R.id.item_amount_content, helper.getAdapterPosition() == selectedPosition
                ? R.drawable.pay_shape_vip_package_checked : R.drawable.pay_shape_vip_package_normal);
        helper.setText(R.id.tv_amount_gold, item.getGold());
        helper.setText(R.id.tv_amount_price, item.getPrice());
        helper.setVisible(R.id.tv_amount_first, item.getIs_first() == 1);
    }
}
