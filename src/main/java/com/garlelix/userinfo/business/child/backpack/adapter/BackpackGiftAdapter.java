/*
 * Binds backpack gift entries to rows and highlights at most one row: the one whose adapter
 * position equals the stored selection.
 */
package com.garlelix.userinfo.business.child.backpack.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.BackpackBean;

import java.util.List;

public class BackpackGiftAdapter extends BaseQuickAdapter<BackpackBean, BaseViewHolder> {
    /**
     * No adapter position equals -1, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public BackpackGiftAdapter(List<BackpackBean> list) {
        super(R.layout.userinfo_item_mygift, list);
    }

    /**
     * Every row is rebound after the change, so the old highlight is cleared and the new one drawn
     * in the same pass.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BackpackBean itemBean) {
        // The coin icon is hidden on every row.
        helper.getView(R.id.iv_coin).setVisibility(View.GONE);
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.rl_mounts_select_bg, R.drawable.userinfo_corner_mounts_select);
        } else {
            helper.setBackgroundRes(R.id.rl_mounts_select_bg, R.drawable.userinfo_corner_6_f8);
        }
        ImageLoader.displayImage(mContext, itemBean.getImages(), helper.getView(R.id.gift_img));
        helper.setText(R.id.gift_name,itemBean.getName());
        // The price field shows the entry's expiry time.
        helper.setText(R.id.gift_price,itemBean.getExpire_time());
        // Same badge rule as the chat-frame list: a count of 1 hides it, and anything else shows
        // the number.
        if(itemBean.getGift_num()==1){
            helper.getView(R.id.tv_gift_num).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_gift_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_gift_num,itemBean.getGift_num()+"");
        }
        helper.setGone(R.id.gift_price,true);
        // Status 1 shows the in-use mark; every other status hides it.
        if (itemBean.getStatus() == 1) {
            helper.getView(R.id.iv_using_state).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_using_state).setVisibility(View.GONE);
        }
    }
}
