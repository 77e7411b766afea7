/*
 * Binds each feed entry to one shared item layout, showing the video block, the album block or the
 * see-more-goddess button to match the entry. It registers the child click ids so the host's
 * child-click listener can tell which block was tapped.
 */
package com.syrevia.privatemodule.business.child.recommend.view;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.RecommendInfoResp;

import java.util.List;

/**
 * 私密-推荐列表: 视频、图集, 以及插入的女神推荐
 */
public class RecommendAdapter extends BaseQuickAdapter<RecommendInfoResp.ResourceInfo, BaseViewHolder> {

    public RecommendAdapter(Context context, List<RecommendInfoResp.ResourceInfo> data) {
        super(R.layout.private_item_recommend_resource, data);
        // mContext is the adapter's inherited field, set here so ImageLoader has a context during
        // convert.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendInfoResp.ResourceInfo item) {
        boolean goddess = item.detail_type == 3;
        // In this BaseViewHolder, setGone(id, true) makes the view visible and false makes it
        // gone, so each block shows exactly when its condition holds.
        helper.setGone(R.id.rl_item_video, item.movie != null);
        helper.setGone(R.id.rl_content, item.album != null);
        helper.setGone(R.id.iv_see_more_goddess, goddess);
        // Movie comes before album, and album before goddess, for the title and cover. An entry
        // with both a movie and an album shows both blocks but only the movie's text and image.
        if (item.movie != null) {
            helper.setText(R.id.tv_resource_title, item.movie.title);
            ImageLoader.displayImage(mContext, item.movie.cover, (ImageView) helper.getView(R.id.iv_resource_cover));
        } else if (item.album != null) {
            helper.setText(R.id.tv_resource_title, item.album.title);
            ImageLoader.displayImage(mContext, item.album.cover, (ImageView) helper.getView(R.id.iv_resource_cover));
        } else if (goddess) {
            helper.setText(R.id.tv_resource_title, item.goddess_name);
        }
        // All three ids are registered on every bind, including hidden blocks, and a gone view
        // receives no taps.
        helper.addOnClickListener(R.id.rl_item_video);
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.iv_see_more_goddess);
    }
}
