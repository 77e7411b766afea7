/*
 * Binds LiveRoomOnlineUserBean items to online-user rows. Each row gets a name, avatar, grade with
 * a grade-dependent badge, and uid after a decoded prefix. A guard flag image appears only when
 * the item has an icon URL. A stroked short-name label appears only for users whose guardian value
 * is nonzero.
 */
package com.evdedex.dialog.liveuserinfo.listfragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.LiveRoomOnlineUserBean;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.StrokeTextView;
import com.ixbelio.uikit.grade.GradeResources;

public class OnlineUserListAdapter extends BaseQuickAdapter<LiveRoomOnlineUserBean, BaseViewHolder> {
    /**
     * Fixed at construction. Zero hides the guard flag before the icon check runs.
     */
    private int guardMode;
    public OnlineUserListAdapter(int guardMode) {
        super(R.layout.agora_item_liveroom_online_userlist);
        this.guardMode = guardMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomOnlineUserBean item) {
        // The visibility chosen here is overwritten below by whether the item has an icon URL.
        if (guardMode == 0){
            helper.getView(R.id.iv_member_guard_flag_bg).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_member_guard_flag_bg).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_name, item.getNickname());
        ImageLoader.displayImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_live_list_avatar));
        helper.setText(R.id.tv_user_grade, String.valueOf(item.getUser_grade()));
        helper.setText(R.id.tv_user_id, StringDecoder.decode("") + item.getUid());

        ImageView guardIcon = helper.getView(R.id.iv_member_guard_flag_bg);
        // A non-empty icon URL shows the flag and loads it. A null or empty one hides it, so
        // recycled rows don't keep an old icon.
        if (!TextUtils.isEmpty(item.getIcon())) {
            guardIcon.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext, item.getIcon(), guardIcon);
        } else {
            guardIcon.setVisibility(View.GONE);
        }

        TextView tv = helper.getView(R.id.tv_user_grade);
        tv.setBackgroundResource(GradeResources.getGradeBackground(item.getUser_grade(), false));
        StrokeTextView tvStrokeName = helper.getView(R.id.tv_member_short_name);
        // A nonzero guardian value shows getName in the stroked label; zero hides it.
        if (item.getUser_guardian() != 0) {
            tvStrokeName.setText(item.getName());
            tvStrokeName.setVisibility(View.VISIBLE);
        } else {
            tvStrokeName.setVisibility(View.GONE);
        }
    }

}
