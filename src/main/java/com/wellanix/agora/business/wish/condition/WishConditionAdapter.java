/*
 * Binds each join-condition item into one row of a list, putting the name into the main text, and
 * shows or fills the unit text according to the condition type set through setConditionType. A
 * check icon mirrors the item's select flag. The caller sets the type once, before data is bound,
 * and that type then applies to every row.
 */
package com.wellanix.agora.business.wish.condition;

import com.evdedex.R;
import com.wellanix.agora.bean.AnchorWishSelectInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WishConditionAdapter extends BaseQuickAdapter<AnchorWishSelectInfo, BaseViewHolder> {

    /**
     * Stays 0 until setConditionType is called, and 0 falls into the default branch, where neither
     * text view is written.
     */
    private int conditionType;

    public WishConditionAdapter() {
        super(R.layout.agora_item_select_wish_condition);
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorWishSelectInfo item) {
        // Types 1, 3 and 4 show only the name and hide the unit. Types 2 and 6 add a unit line
        // built from a decoded prefix, the price and the unit. Type 5 shows the unit alone. Any
        // other type leaves both texts as the recycled row last had them.
        switch (conditionType) {
            case 1:
            case 3:
            case 4:
                helper.setText(R.id.tv_main, item.getName())
                        .setVisible(R.id.tv_unit, false);
                break;
            case 2:
            case 6:
                helper.setText(R.id.tv_main, item.getName())
                        .setText(R.id.tv_unit, com.dralefen.StringDecoder.decode("") + item.getPrice() + item.getUnit())
                        .setVisible(R.id.tv_unit, true);
                break;
            case 5:
                helper.setText(R.id.tv_main, item.getName())
                        .setText(R.id.tv_unit, item.getUnit())
                        .setVisible(R.id.tv_unit, true);
                break;
            default:
                break;
        }

        // check mark of the selected item
        if (item.isSelect()) {
            helper.setVisible(R.id.iv_select, true);
        } else {
            helper.setVisible(R.id.iv_select, false);
        }
    }
}
