/*
 * Binds each recommended user to one card of the swipe stack: live status, avatar and background
 * images, name, optional occupation, signature, two prices with a shared unit, and a horizontal
 * row of personal tags. The user object is stored as the card's view tag, which is how the
 * heart-select screen finds the user behind the top card.
 */
package com.galdalia.makefriend.business.heart.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.bean.GetRecommendUserListRespBean;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.LiveStatusTagView;

import java.util.List;

class HeartAnchorAdapter extends BaseQuickAdapter<GetRecommendUserListRespBean.ListsBean, BaseViewHolder> {

    public HeartAnchorAdapter() {
        super(R.layout.makefriend_layout_item_heart_select_anchor);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRecommendUserListRespBean.ListsBean item) {
        LiveStatusTagView liveStatus = helper.getView(R.id.live_status);
        liveStatus.setLiveStatus(LiveStatusTagView.LiveStatus.getInstance(item.getOnline_status()));

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageView ivBackground = helper.getView(R.id.iv_background);

        ImageLoader.displayImage(mContext, item.getAvatar(), ivAvatar);
        ImageLoader.displayImage(mContext, item.getCall_images(), ivBackground);
        helper.setText(R.id.tv_name, item.getIUserName());
        // An empty or null profession string hides the occupation line instead of leaving blank
        // text.
        if (TextUtils.isEmpty(item.getProfession_tags())) {
            helper.getView(R.id.tv_occupation).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_occupation).setVisibility(View.VISIBLE);
            // 生活工作职业
            helper.setText(R.id.tv_occupation, item.getProfession_tags());
        }


        // 个性签名
        helper.setText(R.id.tv_des, item.getIUserSign());
        // 上方价格
        helper.setText(R.id.tv_call_price_top, item.getRicePrice() + "");
        // 下方价格
        helper.setText(R.id.tv_call_price_bottom, item.getPrice() + "");
        // 价格单位
        helper.setText(R.id.tv_call_price_top_unit, item.getPrice_gold_name());
        // Both prices show the same currency unit name.
        helper.setText(R.id.tv_call_price_bottom_unit, item.getPrice_gold_name());
        // 个人标签
        RecyclerView rcvTags = helper.getView(R.id.rcv_tags);
        List<String> tags = item.getMy_tags();
        // A null or empty tag list hides the row; otherwise every bind creates a new single-row
        // horizontal StaggeredGridLayoutManager and a new HeartTagAdapter.
        if (tags == null || tags.isEmpty()) {
            helper.setVisible(R.id.rcv_tags, false);
        } else {
            helper.setVisible(R.id.rcv_tags, true);
            rcvTags.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            rcvTags.setAdapter(new HeartTagAdapter(tags));
        }
        // HeartSelectActivity reads this tag in its OnCardSelectedListener to learn which user is
        // on top, so the tag must be set on every bind.
        helper.itemView.setTag(item);
    }
}
