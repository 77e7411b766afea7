/*
 * Binds one row per recharge task: its name, a horizontal nested list of reward gifts, and a
 * status view whose background, colour and text follow get_status. Rows with status 2 share the
 * firstPending flag, so only the first such row bound after position 0 shows how much recharge is
 * still missing, computed from userMoney, while later ones get the gray style. The activity pushes
 * userMoney through setUserMoney, and the status view is registered for child clicks so taps reach
 * the activity's listener.
 */
package com.wellanix.agora.business.rechargetask.adapter;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.RechargeTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RechargeTaskAdapter extends BaseQuickAdapter<RechargeTask, BaseViewHolder> {


    /**
     * Parsed from the server's money string; stays 0 until setUserMoney is first called.
     */
    private float userMoney = 0;
    // only the first task still waiting for recharge shows the missing amount
    private boolean firstPending = true;

    public RechargeTaskAdapter(List<RechargeTask> data) {
        super(R.layout.agora_item_recharge_task,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeTask item) {
        // Resetting at position 0 makes each top-down bind pass start fresh, so which status-2 row
        // shows the amount depends on the order rows are bound.
        if (helper.getAdapterPosition() == 0) {
            firstPending = true;
        }
        // A new gift adapter and layout manager are built on every bind, so a recycled row never
        // keeps the previous task's gifts.
        RewardGiftAdapter rewardGiftAdapter = new RewardGiftAdapter(item.getReward_list());
        RecyclerView giftList = helper.getView(R.id.rv_task_gift_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftList.setLayoutManager(linearLayoutManager);
        giftList.setAdapter(rewardGiftAdapter);

        helper.setText(R.id.tv_task_name, item.getName());

        switch (item.getGet_status()) {
            case 1: // 1 可以领取 2充值不够 3 已经领取
                helper.setBackgroundRes(R.id.tv_record_status, R.drawable.agora_corner_recharge_task_get);
                helper.setTextColor(R.id.tv_record_status, Color.parseColor(com.dralefen.StringDecoder.decode("")));
                helper.setText(R.id.tv_record_status, com.dralefen.StringDecoder.decode(""));
                break;
            case 2:
                if (firstPending) {
                    firstPending = false;
                    helper.setBackgroundRes(R.id.tv_record_status, R.drawable.agora_corner_recharge_task_unget);
                    // Shortfall is task money minus userMoney as a float: money "100" with
                    // userMoney 30 gives 70.0, which is concatenated as "70.0".
                    helper.setText(R.id.tv_record_status, com.dralefen.StringDecoder.decode("")+(Float.valueOf(item.getMoney()) - userMoney)+
                            com.dralefen.StringDecoder.decode(""));
                    helper.setTextColor(R.id.tv_record_status, Color.parseColor(com.dralefen.StringDecoder.decode("")));

                } else {
                    helper.setBackgroundRes(R.id.tv_record_status, R.drawable.agora_corner_22_gray);
                    helper.setTextColor(R.id.tv_record_status, Color.parseColor(com.dralefen.StringDecoder.decode("")));
                    helper.setText(R.id.tv_record_status, com.dralefen.StringDecoder.decode(""));
                }
                break;
            case 3:
                helper.setBackgroundRes(R.id.tv_record_status, R.drawable.agora_corner_22_gray);
                helper.setTextColor(R.id.tv_record_status, Color.parseColor(com.dralefen.StringDecoder.decode("")));
                helper.setText(R.id.tv_record_status, com.dralefen.StringDecoder.decode(""));
                break;
            default:
                break;
        }

        // Registered for every status; the activity decides, acting only on status 1.
        helper.addOnClickListener(R.id.tv_record_status);

    }

    /**
     * Float.parseFloat throws on null or non-numeric text, so a bad server value fails here before
     * any refresh.
     */
    public void setUserMoney(String money) {
        this.userMoney = Float.parseFloat(money);

        notifyDataSetChanged();
    }
}
