/*
 * Binds each goddess entry in a grid cell: the nickname, the avatar loaded through ImageLoader,
 * and the profession tags. The avatar is registered as a clickable child, so an item-child click
 * listener on the adapter receives taps on it.
 */
package com.evdedex.agora.business.p2p.preview.view;

import android.text.TextUtils;
import android.widget.ImageView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.CheckCanAvChatResBean;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

public class GoddessAdapter extends BaseQuickAdapter<CheckCanAvChatResBean.GoddessInfo, BaseViewHolder> {

    public GoddessAdapter() {
        super(R.layout.agora_no_can_av_chat_with_goddess_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, CheckCanAvChatResBean.GoddessInfo item) {
        helper.setText(R.id.text_nickname, item.getNickname());
        ImageLoader.displayImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
        // Both branches set the text, so a recycled cell never keeps an earlier entry's tags. Null
        // or empty tags get a fixed fallback text.
        if (TextUtils.isEmpty(item.getProfession_tags())) {
            helper.setText(R.id.text_profession, StringDecoder.decode(""));
        } else {
            helper.setText(R.id.text_profession, item.getProfession_tags());
        }
        helper.addOnClickListener(R.id.avatar);
    }
}
