/*
 * Renders each level gift card in the gallery with its name, a claim button whose label comes from
 * get_status, and a remark built around the card level; clicks on the button are reported as child
 * clicks to whatever listener the host sets.
 */
package com.garvidor.pay.welfare.levelwelfare;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.LevelCardBean;

import java.util.List;

public class LevelCardAdapter extends BaseQuickAdapter<LevelCardBean, BaseViewHolder> {

    public LevelCardAdapter(List<LevelCardBean> data) {
        super(R.layout.pay_item_level_gift_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelCardBean item) {
        helper.setText(R.id.tv_card_name, item.getName());
        // Only statuses 1, 2 and 3 set a label; any other value leaves whatever text the recycled
        // view already held.
        switch (item.getGet_status()) {
            case 1:
                helper.setText(R.id.tv_get_button, StringDecoder.decode(""));
                break;
            case 2:
                helper.setText(R.id.tv_get_button, StringDecoder.decode(""));
                break;
            case 3:
                helper.setText(R.id.tv_get_button, StringDecoder.decode(""));
                break;
            default:
                break;
        }
        helper.setText(R.id.tv_card_remark, StringDecoder.decode("")+item.getLevel()+StringDecoder.decode(""));
        // Registering tv_get_button here is what routes its taps to the adapter's
        // OnItemChildClickListener instead of the item click listener.
        helper.addOnClickListener(R.id.tv_get_button);
    }
}
