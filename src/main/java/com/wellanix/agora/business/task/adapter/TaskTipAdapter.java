/*
 * Binds the sub-task tips shown in the horizontal strip inside ReceiveInfoAdapter rows. Each tip
 * gets an icon, a remark, a count badge, a state image chosen by record status, and an arrow
 * leading to the next tip. Only status 1 registers the state image for clicks, and
 * ReceiveInfoAdapter turns those clicks into reward claims.
 */
package com.wellanix.agora.business.task.adapter;

import android.widget.ImageView;

import com.evdedex.R;
import com.wellanix.agora.bean.ReceiveInfo;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

import java.util.List;

/**
 * 小项任务  Adapter
 */

public class TaskTipAdapter extends BaseQuickAdapter<ReceiveInfo.TaskTipInfo, BaseViewHolder> {

    public TaskTipAdapter(List<ReceiveInfo.TaskTipInfo> data) {
        super(R.layout.agora_item_item_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveInfo.TaskTipInfo item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ImageLoader.displayImage(mContext, item.getIcon_url(), ivIcon);
        helper.setText(R.id.tv_des, item.getRemark());
        // The state image is made visible first, and only the default case below hides it again.
        helper.setGone(R.id.iv_state, true);

        // A count of 0 or less hides the badge. Above 99 a decoded suffix is appended, so 150 is
        // shown with that suffix while 42 is shown as just 42.
        if (item.getNum() > 0) {
            helper.setGone(R.id.tv_num, true);
            if (item.getNum() > 99){
                helper.setText(R.id.tv_num, item.getNum() + StringDecoder.decode(""));
            } else {
                helper.setText(R.id.tv_num, item.getNum() + "");
            }
        } else {
            helper.setGone(R.id.tv_num, false);
        }

        // Status 1 and 3 get a pink arrow and status 2 a grey one, each with its own state image;
        // any other value hides the state image and uses a grey arrow.
        switch (item.getRecord_status()) {
            case 1:
                helper.setImageResource(R.id.iv_state, R.drawable.agora_hosttask_btn_klq);
                // Only this case registers the click that ReceiveInfoAdapter uses to send the
                // claim.
                helper.addOnClickListener(R.id.iv_state);

                helper.setImageResource(R.id.iv_arrow, R.drawable.agora_hosttask_ic_arrow_pink);
                break;
            case 2:
                helper.setImageResource(R.id.iv_state, R.drawable.agora_hosttask_btn_dlq);

                helper.setImageResource(R.id.iv_arrow, R.drawable.agora_hosttask_ic_arrow_grey);
                break;
            case 3:
                helper.setImageResource(R.id.iv_state, R.drawable.agora_hosttask_btn_ylq);

                helper.setImageResource(R.id.iv_arrow, R.drawable.agora_hosttask_ic_arrow_pink);
                break;
            default:
                helper.setGone(R.id.iv_state, false);

                helper.setImageResource(R.id.iv_arrow, R.drawable.agora_hosttask_ic_arrow_grey);
                break;
        }
        // ReceiveInfoAdapter sets this flag on the final item, so only the last tip has no
        // trailing arrow.
        if (item.isLast()) {
            helper.setGone(R.id.iv_arrow, false);
        } else {
            helper.setGone(R.id.iv_arrow, true);
        }
    }
}
