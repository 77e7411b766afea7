/*
 * Binds each gift sender's avatar, nickname, gold and follow state. Clicks on the chat, follow and
 * avatar views go to the item-child listener.
 */
package com.wellanix.agora.business.live.liveroom.thankuser;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdedex.R;
import com.gartatia.tool.ImageLoader;
import com.wellanix.agora.bean.UserDonateBean;

import java.util.List;

/**
 * The users who sent gifts in the live, with chat and follow buttons.
 */
public class ThankUserAdapter extends BaseQuickAdapter<UserDonateBean, BaseViewHolder> {

    public ThankUserAdapter(List<UserDonateBean> data) {
        super(R.layout.agora_item_thank_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDonateBean item) {
        ImageLoader.displayImage(mContext, item.getAvatar(), helper.getView(R.id.user_avatar));
        helper.setText(R.id.tv_user_nickname, item.getNickname());
        // The gold is set as text, as the bean returns it.
        helper.setText(R.id.tv_user_gold, item.getAnchor_gold());
        // A selected follow view means is_follow is 1; any other value shows not followed.
        helper.getView(R.id.tv_follow).setSelected(item.getIs_follow() == 1);
        helper.addOnClickListener(R.id.tv_chat_message);
        helper.addOnClickListener(R.id.tv_follow);
        // The avatar is clickable too, in addition to the two buttons.
        helper.addOnClickListener(R.id.user_avatar);
    }
}
