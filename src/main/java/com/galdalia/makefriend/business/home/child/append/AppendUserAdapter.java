/*
 * Binds one RecommendUser to a grid card: an optional star badge, a live status tag, background
 * and avatar images, the name, the signature and two price texts. It also registers the card body
 * and the price area as child click targets, which the fragment's grid listener handles.
 */
package com.galdalia.makefriend.business.home.child.append;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.business.home.child.recommend.view.RecommendUser;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.LiveStatusTagView;

public class AppendUserAdapter extends BaseQuickAdapter<RecommendUser, BaseViewHolder> {

    public AppendUserAdapter() {
        super(R.layout.makefriend_layout_home_fragment_append_user_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUser item) {
        // The badge shows only when goddessStatus is 1. Ratings 1 to 6 each pick a drawable, so a
        // rating of 4 shows base_four_star.
        if (item.getGoddessStatus() == 1) {
            helper.setVisible(R.id.iv_star, true);
            int starRating = item.getStarRating();
            switch (starRating) {
                case 1:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_one_star);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_two_star);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_three_star);
                    break;
                case 4:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_four_star);
                    break;
                case 5:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_five_star);
                    break;
                case 6:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_six_star);
                    break;
                // Any other rating clears the image, so a recycled holder keeps no star from an
                // earlier row while the badge view itself stays visible.
                default:
                    ((ImageView) helper.getView(R.id.iv_star)).setImageDrawable(null);
                    break;
            }
        } else {
            helper.setVisible(R.id.iv_star, false);
        }
        LiveStatusTagView liveStatusTagView = helper.getView(R.id.live_status);
        liveStatusTagView.setLiveStatus(item.getLiveStatus());


        ImageView ivBg = helper.getView(R.id.iv_background);
        String iBackgroundImage = item.getIBackgroundImage();
        // With a null URL no load starts, and the view keeps whatever image it held before.
        if (iBackgroundImage != null) {
            ImageLoader.displayImage(mContext, iBackgroundImage, ivBg);
        }
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader.displayImage(mContext, item.getIUserAvatar(), ivAvatar);
        helper.setText(R.id.tv_name, item.getIUserName());
        helper.setText(R.id.tv_signature, item.getIUserSign());
        helper.setText(R.id.tv_video_price, item.getIVideoPrice());
        helper.setText(R.id.tx_mz_price, item.getRicePrice());

        // These ids must match the ones the fragment checks in its OnItemChildClickListener.
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.ll_mizu_price_dialog);

    }
}
