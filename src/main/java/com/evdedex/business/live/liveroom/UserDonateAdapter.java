/*
 * Binds a list of donating users to rows showing avatar, nickname, anchor gold value and user
 * grade. The grade text sits on a background chosen by GradeResources for that grade. The row's
 * adapter position picks a rank badge, and avatar taps are registered as child clicks for the
 * adapter's child click listener.
 */
package com.evdedex.business.live.liveroom;

import android.view.View;
import android.widget.ImageView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.UserDonateBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;

import java.util.List;

public class UserDonateAdapter  extends BaseQuickAdapter<UserDonateBean, BaseViewHolder>{
    public UserDonateAdapter(List<UserDonateBean> data) {
        super(R.layout.agora_item_liveroom_send_gift_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDonateBean item){
        ImageLoader.displayImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_user_name, item.getNickname());
        helper.setText(R.id.tv_user_send_value, item.getAnchor_gold());
        helper.setText(R.id.tv_level, "" + item.getUser_grade());
        helper.setBackgroundRes(R.id.rl_level,
                GradeResources.getGradeBackground(item.getUser_grade(), false));
        // Visibility is reset on every bind because a recycled row may have been hidden by the
        // default branch below.
        helper.getView(R.id.iv_user_rank_icon).setVisibility(View.VISIBLE);
        // Positions 0 to 3 each get their own badge. For example, position 2 shows the third badge
        // and position 4 hides the icon.
        switch (helper.getAdapterPosition()) {
            case 0:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_1);
                break;
            case 1:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_2);
                break;
            case 2:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_3);
                break;
            case 3:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_4);
                break;
            default:
                helper.getView(R.id.iv_user_rank_icon).setVisibility(View.GONE);
                break;
        }



        // Only registers the avatar view. The click itself is handled by whatever child click
        // listener is set on the adapter.
        helper.addOnClickListener(R.id.iv_user_avatar);//点击效果

    }
}
