/*
 * Binds the rewards of one recharge task into rows showing count, title and icon, and
 * RechargeTaskAdapter builds one of these for each task row's horizontal list.
 */
package com.garvidor.pay.welfare.rechargereward;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.RechargeTask.RewardEntity;
import com.gartatia.tool.ImageLoader;

import java.util.List;

public class RechargeGiftAdapter extends BaseQuickAdapter<RewardEntity, BaseViewHolder> {

  public RechargeGiftAdapter(final List<RewardEntity> datas) {
    super(R.layout.pay_item_recharge_task_gift, datas);
  }

  @Override protected void convert(BaseViewHolder helper, RewardEntity item) {
    helper.setText(R.id.tv_gift_num, item.getNum())
        .setText(R.id.gift_name, item.getTitle());
    // The icon is loaded through ImageLoader with the base adapter's context.
    ImageLoader.displayImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.gift_img));
  }
}
