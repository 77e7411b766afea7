/*
 * Binds each video to one item of the swipeable small-video list: it fills the praise count and
 * price label, picks the liked or unliked heart icon, shows or hides the follow button, pay lock
 * and delete entry, and registers child clicks so the host can react to taps on them.
 */
package com.lanrelor.discovermodule.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.model.RecommendVideo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrelor.discovermodule.R;

/**
 * 小视频滑动列表的条目: 视频容器、付费锁、关注/点赞/评论/私聊入口
 */
public class SmallVideoAdapter extends BaseQuickAdapter<RecommendVideo, BaseViewHolder> {

    public SmallVideoAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.discover_item_small_video);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendVideo item) {
        helper.setText(R.id.tv_praise_num, item.getPraise_num());
        helper.setText(R.id.tv_price_name, item.getPrice_name());
        helper.setImageResource(R.id.iv_like, item.getIs_praise() == 1 ? R.mipmap.discover_video_liked : R.mipmap.discover_video_like);
        // setGone shows the view when the flag is true, so the follow button appears only while
        // follow status is not 1, and the lock only while pay status is not 1.
        helper.setGone(R.id.avchat_video_ing_follow_yes, item.getFollow_status() != 1);
        helper.setGone(R.id.small_videoitem_lock, item.getPay_status() != 1);
        // The delete entry appears only on the viewer's own videos, where user id equals my id.
        helper.setGone(R.id.ll_delete, item.getUser_id() == item.getMy_id());
        helper.addOnClickListener(R.id.avchat_video_ing_follow_yes);
        helper.addOnClickListener(R.id.small_videoitem_lock);
        helper.addOnClickListener(R.id.avatar);
        helper.addOnClickListener(R.id.talk);
        helper.addOnClickListener(R.id.iv_like);
        helper.addOnClickListener(R.id.iv_comment);
        helper.addOnClickListener(R.id.ll_delete);
        helper.addOnClickListener(R.id.itv_live);
    }
}
