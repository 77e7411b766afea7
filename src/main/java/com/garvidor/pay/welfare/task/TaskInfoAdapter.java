/*
 * Fills one task row per TaskBean with its name, progress text, button label, icon (loaded through
 * ImageLoader), a reward summary, and a button style chosen from record status and button type.
 * convert runs for each bound row. The final addOnClickListener registers the button, so taps
 * reach the fragment's item-child click listener rather than a whole-row click.
 */
package com.garvidor.pay.welfare.task;

import android.graphics.Color;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.TaskBean;
import com.gartatia.tool.ImageLoader;

import java.util.List;

public class TaskInfoAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    /**
     * Every row inflates pay_item_task_info.
     */
    public TaskInfoAdapter(){
        super(R.layout.pay_item_task_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {
        helper.setText(R.id.tv_item_task_name, item.getTitle());
        helper.setText(R.id.tv_item_task_number, item.getComplete_text());
        helper.setText(R.id.tv_item_task_receive, item.getBtn_title());
        ImageView imageView = helper.getView(R.id.iv_task_img);
        ImageLoader.displayImage(mContext,item.getIcon_url(),imageView);

        List<TaskBean.RewardList> rewards = item.getReward_list();
        // Reward text is written only when the list has entries. Each entry appends its title, the
        // decoded string, its number and a space, so two rewards produce title, decoded string,
        // number, space, twice over, with a trailing space.
        if (rewards != null && rewards.size() > 0){
            StringBuilder content = new StringBuilder();
            for (TaskBean.RewardList reward:rewards){
                content.append(reward.getTitle());
                content.append(StringDecoder.decode(""));
                content.append(reward.getNum());
                content.append(" ");
            }
            helper.setText(R.id.tv_item_task_reward, content);
        }

        // Status 1, and status 2 with button type 1, get the not-received shape with opaque white
        // text (0xFFFFFFFF). Status 2 with another type, status 3 and any other status get the
        // received shape with a color parsed from a decoded string. These match what the fragment
        // acts on: status 1 claims, and status 2 with type 1 navigates.
        switch (item.getRecord_status()){
            case 1:
                helper.setBackgroundRes(R.id.tv_item_task_receive,R.drawable.pay_shape_task_not_received);
                helper.setTextColor(R.id.tv_item_task_receive,0xFFFFFFFF);
                break;
            case 2:
                if (item.getBtn_type() == 1){
                    helper.setBackgroundRes(R.id.tv_item_task_receive,R.drawable.pay_shape_task_not_received);
                    helper.setTextColor(R.id.tv_item_task_receive,0xFFFFFFFF);
                }else {
                    helper.setBackgroundRes(R.id.tv_item_task_receive,R.drawable.pay_shape_task_received);
                    String color = StringDecoder.decode("");
                    helper.setTextColor(R.id.tv_item_task_receive, Color.parseColor(color));
                }
                break;
            case 3:
                helper.setBackgroundRes(R.id.tv_item_task_receive,R.drawable.pay_shape_task_received);
                String color1 = StringDecoder.decode("");
                helper.setTextColor(R.id.tv_item_task_receive, Color.parseColor(color1));
                break;
            default:
                helper.setBackgroundRes(R.id.tv_item_task_receive,R.drawable.pay_shape_task_received);
                String color2 = StringDecoder.decode("");
                helper.setTextColor(R.id.tv_item_task_receive, Color.parseColor(color2));
                break;
        }
        helper.addOnClickListener(R.id.tv_item_task_receive);
    }
}
