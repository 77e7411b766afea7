/*
 * Binds a list of HangUpUser entries to rows of the agora_hang_up_user_item layout. The base
 * adapter calls convert once per visible row, and it fills the nickname, profession and avatar
 * views from that row's item.
 */
package com.wellanix.agora.business.hangup;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evdedex.R;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

import java.util.List;

public class HangUpUserAdapter extends BaseQuickAdapter<HangUpUser,BaseViewHolder> {

    public HangUpUserAdapter( List<HangUpUser> data ,Context mContext) {
        super(R.layout.agora_hang_up_user_item, data);
        // mContext is not declared in this class, so this sets the field inherited from
        // BaseQuickAdapter, which convert later hands to ImageLoader.
        this.mContext = mContext ;
    }

    @Override
    protected void convert(BaseViewHolder helper, HangUpUser item) {

        helper.setText(R.id.text_nickname,item.getNickname());

        // A null or empty profession shows a fixed decoded string instead; both branches set the
        // text, so a recycled row never keeps the previous user's profession.
        if(TextUtils.isEmpty(item.getProfession())){
            helper.setText(R.id.text_profession,StringDecoder.decode(""));
        }else {
            helper.setText(R.id.text_profession,item.getProfession());
        }
        ImageLoader.displayImage(mContext,item.getAvatar(),(ImageView) helper.getView(R.id.avatar));
    }
}
