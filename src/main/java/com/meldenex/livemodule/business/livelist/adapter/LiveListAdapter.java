/*
 * Binds each LiveRoomInfoBean to the live-room item layout, the same layout RecommendFragment uses
 * for its rows. BaseQuickAdapter inflates that layout and calls convert for every row it binds,
 * including reused views, so convert must set the cover, the nickname and the online count each
 * time.
 */
package com.meldenex.livemodule.business.livelist.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.meldenex.livemodule.R;
import com.meldenex.livemodule.bean.GetLiveRoomInfoRespBean.LiveRoomInfoBean;

/**
 * A live room in a two-column list: cover, anchor's name and how many watch.
 */
public class LiveListAdapter extends BaseQuickAdapter<LiveRoomInfoBean, BaseViewHolder> {

    public LiveListAdapter() {
        super(R.layout.livemodule_item_live_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomInfoBean item) {
        ImageLoader.displayImage(mContext, item.getLive_cover(), helper.getView(R.id.iv_live_cover));
        helper.setText(R.id.tv_live_nickname, item.getNickname());
        helper.setText(R.id.tv_live_online_num, item.getOnline_num());
    }
}
