/*
 * Binds one followed user per row: it loads the avatar and nickname, uses the online status code
 * to choose which status views are visible, and draws a grade badge. The badge's number and
 * background depend on whether the user's goddess status is 1.
 */
package com.garlelix.userinfo.business.child.checkfriend;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;
import com.ixbelio.uikit.shapeview.YRCircleImageView;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.UserItemData;

public class AllFollowAdapter extends BaseQuickAdapter<UserItemData, BaseViewHolder> {

    /**
     * Hands the row layout to the base adapter, which inflates it for each item and then calls
     * convert.
     */
    public AllFollowAdapter() {
        super(R.layout.userinfo_item_all_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserItemData item) {
        YRCircleImageView avatar = (YRCircleImageView) helper.getView(R.id.avatar);
        String image_url = item.getAvatar();
        // Avatar loading is skipped when the URL is null.
        if (image_url != null) {
            ImageLoader.displayImage(mContext, image_url, avatar);
        }
        helper.setText(R.id.tv_dynamic_name, item.getNickname());
        // In this adapter library, setGone(id, false) sets the view to GONE and true makes it
        // VISIBLE, so the description starts hidden and only the default and 4 branches show it.
        helper.setGone(R.id.tv_des, false);

        // Statuses 1 and 3 show a state icon (free or busy) and hide the live views. Status 4
        // shows the extra-info text and both live views. Any other value shows only the extra-info
        // text. The default label sits before case 3, but Java still sends 3 and 4 to their own
        // cases.
        switch (item.getOnline_status()) {
            case 1:
                helper.setGone(R.id.iv_live_state, false);
                helper.setGone(R.id.iv_live, false);
                helper.setGone(R.id.iv_state, true);
                helper.setImageResource(R.id.iv_state, R.drawable.userinfo_state_p_free);
                break;
            default:
                helper.setGone(R.id.tv_des, true);
                helper.setText(R.id.tv_des, item.getExt_info());
                helper.setGone(R.id.iv_state, false);
                helper.setGone(R.id.iv_live_state, false);
                helper.setGone(R.id.iv_live, false);
                break;
            case 3:
                helper.setGone(R.id.iv_live_state, false);
                helper.setGone(R.id.iv_live, false);
                helper.setGone(R.id.iv_state, true);
                helper.setImageResource(R.id.iv_state, R.drawable.userinfo_state_icon_busy);
                break;
            case 4:
                helper.setGone(R.id.tv_des, true);
                helper.setText(R.id.tv_des, item.getExt_info());
                helper.setGone(R.id.iv_state, false);
                helper.setGone(R.id.iv_live_state, true);
                helper.setGone(R.id.iv_live, true);

                break;
        }
        // Example: goddess_status 1 with anchor_grade 12 shows "12" on the background
        // GradeResources gives for isAnchor true. Any other goddess_status uses user_grade and
        // isAnchor false.
        boolean isAnchor = item.getGoddess_status() == 1;
        int gradeNum = isAnchor ? item.getAnchor_grade() : item.getUser_grade();
        helper.setBackgroundRes(R.id.rl_level, GradeResources.getLevelBackground(gradeNum, isAnchor));
        // Appending "" passes the number as text, because setText with an int argument would be
        // read as a string resource id.
        helper.setText(R.id.tv_level, gradeNum + "");
    }
}
