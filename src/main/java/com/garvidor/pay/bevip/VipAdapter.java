/*
 * Binds each VIP package item to a list row and highlights one chosen row. setSelectedPosition
 * stores the chosen index and redraws the list, and convert then runs for each row it binds,
 * comparing that row's adapter position with the stored index to pick the background and check
 * mark.
 */
package com.garvidor.pay.bevip;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.GetVipDataRespBean;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<GetVipDataRespBean.VipItem, BaseViewHolder> {

    /**
     * Starts at 0, so the first package shows as chosen before any tap; there is no bounds check,
     * so an index outside the list highlights no row.
     */
    private int selectedPosition = 0;

    public VipAdapter(int layoutResId, List<GetVipDataRespBean.VipItem> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because both the previously selected row and the new one must
        // be bound again.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVipDataRespBean.VipItem item) {
        // highlight the currently selected package
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.item_vip_content, R.drawable.pay_shape_vip_package_checked);
            helper.setVisible(R.id.item_checked_img, true);
        } else {
            helper.setBackgroundRes(R.id.item_vip_content, R.drawable.pay_shape_vip_package_normal);
            helper.setVisible(R.id.item_checked_img, false);
        }
        helper.setText(R.id.item_package_name, item.getName());
        helper.setText(R.id.item_package_day, item.getDay_price_text());
        helper.setText(R.id.item_package_price, item.getPrice());
        // The bonus label appears only for a nonzero give_gold; for example, 50 gives the decoded
        // prefix, then "50", then the user unit text.
        if (item.getGive_gold() != 0) {
            helper.setVisible(R.id.item_package_discount, true);
            helper.setText(R.id.item_package_discount, StringDecoder.decode("") + item.getGive_gold() + BrandText.getInstance().getUserUnit());
        } else {
            helper.setVisible(R.id.item_package_discount, false);
        }
    }
}
