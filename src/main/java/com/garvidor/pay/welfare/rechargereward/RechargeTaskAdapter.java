/*
 * Binds recharge tasks into rows, each with a horizontal nested gift list and a status button
 * styled by get_status. Status 1 uses the claim background, status 2 uses either the unreached
 * style or gray, and status 3 uses gray. Among status-2 rows, only the first one bound since
 * position 0 shows the remaining amount, task money minus rechargedMoney, and later ones are gray.
 * The fragment supplies rechargedMoney through setRechargedMoney, which rebinds all rows, and
 * receives taps on the status view.
 */
package com.garvidor.pay.welfare.rechargereward;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.RechargeTask;

import java.util.List;

public class RechargeTaskAdapter extends BaseQuickAdapter<RechargeTask, BaseViewHolder> {

  /**
   * Amount already recharged, parsed from the server string and subtracted from a task's money to
   * show how much is left.
   */
  private float rechargedMoney = 0;
  /**
   * Shared across convert calls. It stays true until the first status-2 row is bound, so it
   * depends on rows binding in order from position 0.
   */
  private boolean isFirstUnget = true;

  public RechargeTaskAdapter(final List<RechargeTask> datas) {
    super(R.layout.pay_item_recharge_task, datas);
  }

  @Override protected void convert(BaseViewHolder helper, RechargeTask item) {
    // Reset at the top row so a full rebind, such as after notifyDataSetChanged, picks the first
    // unreached task again.
    if (helper.getAdapterPosition() == 0) {
      isFirstUnget = true;
    }
    // A new nested adapter and layout manager are created on every bind, replacing whatever the
    // recycled row's list held.
    RechargeGiftAdapter giftAdapter = new RechargeGiftAdapter(item.getReward_list());
    RecyclerView giftList = helper.getView(R.id.rv_task_gift_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    giftList.setLayoutManager(layoutManager);
    giftList.setAdapter(giftAdapter);
    helper.setText(R.id.tv_task_name, item.getName());
    switch (item.getGet_status()) {
      case 1:
        helper.setBackgroundRes(R.id.tv_record_status, R.drawable.pay_corner_recharge_task_get)
            .setTextColor(R.id.tv_record_status, Color.parseColor(StringDecoder.decode("")))
            .setText(R.id.tv_record_status, StringDecoder.decode(""));
        break;
      case 2:
        if (isFirstUnget) {
          // 如果之前没有未领取的任务
          isFirstUnget = false;
          helper.setBackgroundRes(R.id.tv_record_status, R.drawable.pay_corner_recharge_task_unget)
              .setText(R.id.tv_record_status, StringDecoder.decode("") + (Float.valueOf(item.getMoney()) - rechargedMoney) + StringDecoder.decode(""))
              .setTextColor(R.id.tv_record_status, Color.parseColor(StringDecoder.decode("")));
        } else {
          helper.setBackgroundRes(R.id.tv_record_status, R.drawable.pay_corner_22_gray)
              .setTextColor(R.id.tv_record_status, Color.parseColor(StringDecoder.decode("")))
              .setText(R.id.tv_record_status, StringDecoder.decode(""));
        }
        break;
      case 3:
        helper.setBackgroundRes(R.id.tv_record_status, R.drawable.pay_corner_22_gray)
            .setTextColor(R.id.tv_record_status, Color.parseColor(StringDecoder.decode("")))
            .setText(R.id.tv_record_status, StringDecoder.decode(""));
        break;
    }
    // Registers the status view for item-child clicks in every state, so the fragment's listener
    // decides which statuses act.
    helper.addOnClickListener(R.id.tv_record_status);
  }

  public void setRechargedMoney(String rechargedMoney) {
    // The value must be a numeric string, because Float.parseFloat throws NumberFormatException
    // otherwise and NullPointerException on null.
    this.rechargedMoney = Float.parseFloat(rechargedMoney);
    notifyDataSetChanged();
  }
}
