/*
 * Binds reward items to cards that show an image, a type name, a gift name and a count, and gives
 * the card at selectedPosition a distinct background.
 */
package com.wellanix.agora.business.task.adapter;

import android.widget.ImageView;

import com.evdedex.R;
import com.wellanix.agora.bean.RewardInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

import java.util.List;

public class RewardItemAdapter extends BaseQuickAdapter<RewardInfo.RewardItemInfo, BaseViewHolder> {

    /**
     * Adapter position of the highlighted card, starting at 1, which is the second item. Changing
     * it does not redraw anything, so whoever sets it must notify the adapter.
     */
    public int selectedPosition = 1;

    public RewardItemAdapter(List<RewardInfo.RewardItemInfo> data) {
        super(R.layout.agora_item_use_fan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardInfo.RewardItemInfo item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);

        ImageLoader.displayImage(mContext, item.getImages(), ivIcon);
        helper.setText(R.id.tv_status, item.getType_name());
        helper.setText(R.id.tv_name, item.getGift_name());
        helper.setText(R.id.tv_money, item.getNum() + "");

        // Every bind sets one of the two backgrounds, so a recycled card never keeps the highlight
        // from its earlier item.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.item_bg, R.drawable.agora_item_use_bg);
        } else {
            helper.setBackgroundRes(R.id.item_bg, R.drawable.agora_bg_header_use_fan);
        }
    }
}
