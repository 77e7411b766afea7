/*
 * Binds each VipPowerBean to a pay_item_vip_power row, showing its name and an image. getSource
 * must return a drawable resource id because it is passed to setImageResource.
 */
package com.garvidor.pay.bemizuvip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.VipPowerBean;

public class VipPowerAdapter extends BaseQuickAdapter<VipPowerBean, BaseViewHolder> {
    public VipPowerAdapter() {
        super(R.layout.pay_item_vip_power);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPowerBean item) {
        helper.setText(R.id.item_power_name, item.getName());
        helper.setImageResource(R.id.item_power_img, item.getSource());
    }
}
