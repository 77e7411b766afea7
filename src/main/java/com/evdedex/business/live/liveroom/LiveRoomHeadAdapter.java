package com.evdedex.business.live.liveroom;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdedex.R;
import com.gartatia.tool.ImageLoader;
import com.wellanix.agora.bean.HeadImageBean;

/**
 * The avatars of the room's top viewers at the top of the live room; a tap opens the viewer.
 */
public class LiveRoomHeadAdapter extends BaseQuickAdapter<HeadImageBean, BaseViewHolder> {

    public LiveRoomHeadAdapter(Context context) {
        super(R.layout.agora_item_live_room_head);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadImageBean item) {
        ImageLoader.displayImage(mContext, item.getAvatar(), helper.getView(R.id.iv_head_avatar));
        helper.addOnClickListener(R.id.iv_head_avatar);
    }
}
