/*
 * Binds each FansRankInfoBean of a ranking list into one row. Rows alternate between two
 * background colors by position parity. The first three positions show medal images and later
 * positions show a number. The club name, member count, familiarity, title badge and avatar are
 * filled from the bean. The rank comes from the adapter position, not from a field of the bean, so
 * the list must arrive in rank order.
 */
package com.wellanix.agora.guard.child.teamrank;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.R;
import com.wellanix.agora.bean.FansRankInfoBean;
import com.evdedex.utils.CommonUtils;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

public class GuardTeamRankAdapter extends BaseQuickAdapter<FansRankInfoBean, BaseViewHolder> {
    public GuardTeamRankAdapter() {
        super(R.layout.agora_item_guard_team_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansRankInfoBean item) {
        // check odd / even
        if(helper.getAdapterPosition() % 2 == 0){
            helper.setBackgroundColor(R.id.ll_guard_team_rank_bg, Color.parseColor(StringDecoder.decode("")));
        }else {
            helper.setBackgroundColor(R.id.ll_guard_team_rank_bg, Color.parseColor(StringDecoder.decode("")));
        }
        ImageView rankNumberIcon = helper.getView(R.id.iv_rank_number_icon);
        TextView rankNumberText = helper.getView(R.id.tv_rank_number);
        // Both views are reset on every bind because a recycled holder may still have the icon
        // hidden from a row past the third.
        rankNumberIcon.setVisibility(View.VISIBLE);
        rankNumberText.setVisibility(View.GONE);
        if(helper.getAdapterPosition() == 0){
            rankNumberIcon.setImageResource(R.mipmap.agora_guard_rank_no1);
        }else if(helper.getAdapterPosition() == 1){
            rankNumberIcon.setImageResource(R.mipmap.agora_guard_rank_no2);
        }else if(helper.getAdapterPosition() == 2){
            rankNumberIcon.setImageResource(R.mipmap.agora_guard_rank_no3);
        }else {
            // Positions are 0-based, so the row at position 3 shows "4".
            rankNumberText.setText(helper.getAdapterPosition()+1+"");
            rankNumberIcon.setVisibility(View.GONE);
            rankNumberText.setVisibility(View.VISIBLE);
        }
        // The badge background is set only when a title exists; a null or empty title just clears
        // the text.
        if(!TextUtils.isEmpty(item.getShort_name())){
            helper.getView(R.id.tv_member_short_name).setBackgroundResource(R.mipmap.agora_fans_icon_with_text);
            helper.setText(R.id.tv_member_short_name,item.getShort_name());
        }else {
            helper.setText(R.id.tv_member_short_name,"");
        }
        helper.setText(R.id.tv_rank_club_name,item.getClub_name());
        // The member count is formatted by CommonUtils.formatCount and followed by a decoded
        // suffix, while familiarity below gets the same formatting without a suffix.
        helper.setText(R.id.tv_rank_club_people_number, CommonUtils.formatCount(item.getFans_count(),1) +StringDecoder.decode(""));
        helper.setText(R.id.tv_rank_club_love_number,CommonUtils.formatCount(item.getFamiliarity(),1));
        ImageLoader.displayImage(mContext,item.getAvatar(),(ImageView) helper.getView(R.id.civ_rank_club_avatar));

    }
}
