/*
 * Binds each reward of one recharge task inside the task row's horizontal gift list, setting its
 * count and title and loading its icon into the row's image view through ImageLoader.
 */
package com.wellanix.agora.business.rechargetask.adapter;

import android.widget.ImageView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.RechargeTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

import java.util.List;

public class RewardGiftAdapter extends BaseQuickAdapter<RechargeTask.RewardEntity, BaseViewHolder> {

    public RewardGiftAdapter(List<RechargeTask.RewardEntity> data) {
        super(R.layout.agora_item_recharge_task_gift,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeTask.RewardEntity item) {
        helper.setText(R.id.tv_gift_num, item.getNum());
        helper.setText(R.id.gift_name, item.getTitle());

        // The icon is reloaded on every bind, so a recycled view shows this reward's image.
        ImageLoader.displayImage(mContext, item.getIcon(), (ImageView)helper.getView(R.id.gift_img));
    }
}
