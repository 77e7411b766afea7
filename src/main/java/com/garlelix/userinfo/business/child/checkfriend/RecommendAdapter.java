/*
 * Binds LiveInfoBean items to cells of the recommend layout. Each cell loads the avatar through
 * ImageLoader into its ImageView and shows the item's online count as text.
 */
package com.garlelix.userinfo.business.child.checkfriend;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.bean.LiveInfoBean;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;

/**
 * 没有关注时推荐的主播宫格
 */
public class RecommendAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {

    public RecommendAdapter() {
        // The item layout is fixed here, so callers only supply the data list.
        super(R.layout.userinfo_item_attention_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoBean item) {
        // The avatar is loaded through ImageLoader with the adapter's mContext and the cell's
        // ImageView.
        ImageLoader.displayImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_recommend_avatar));
        helper.setText(R.id.tv_recommend_online_num, item.getOnline_num());
    }
}
