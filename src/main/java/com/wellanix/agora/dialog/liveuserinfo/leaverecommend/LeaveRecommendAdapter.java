/*
 * Binds each recommended anchor to one grid cell: it loads the cover image, sets the nickname and
 * shows the online-count row for only one status value.
 */
package com.wellanix.agora.dialog.liveuserinfo.leaverecommend;

import android.view.View;
import android.widget.ImageView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.LeaveRecommendAnchorBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

public class LeaveRecommendAdapter extends BaseQuickAdapter<LeaveRecommendAnchorBean, BaseViewHolder> {

    public LeaveRecommendAdapter() {
        super(R.layout.agora_item_live_back_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveRecommendAnchorBean item) {
        ImageLoader.displayImage(mContext, item.getCover_url(), (ImageView) helper.getView(R.id.iv_live_cover));
        helper.setText(R.id.tv_anchor_name, item.getNickname());
        // Only status 4 shows the count. Any other status hides the whole row, so a recycled cell
        // from a status-4 item keeps no stale count.
        if (item.getOnline_status() == 4) {
            helper.setText(R.id.tv_active_number, item.getOnline_num() + "");
            helper.getView(R.id.ll_online_number).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_online_number).setVisibility(View.GONE);
        }
    }
}
