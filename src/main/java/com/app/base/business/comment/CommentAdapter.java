/*
 * Binds each CommentInfo to a comment row: a badge chosen by mode, a level background chosen by
 * grade, the avatar with a default header image, praise state, a delete icon for the user's own
 * comments and nested sub-comments. The activity sets the mode and the sub-comment listener before
 * attaching the adapter. Sub-comments appear in a VerticalCommentLayout showing two until the row
 * is expanded, and taps on them go to the listener together with the parent comment's id.
 */
package com.app.base.business.comment;

import android.view.View;
import android.widget.ImageView;

import com.app.base.R;
import com.welletec.base.bean.CommentInfo;
import com.welletec.base.widget.VerticalCommentLayout;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ImageLoader;

import java.util.List;

/**
 * 公共的评论区
 */
public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    /**
     * Overwritten in every convert call, so it holds the layout of the row bound last.
     */
    private VerticalCommentLayout commentLayout;
    /**
     * Selects the badge rule in convert; 0 until setMode is called.
     */
    private int mode;
    private OnCommentChildClickListener listener;

    public CommentAdapter(List<CommentInfo> commentInfoList) {
        super(R.layout.base_comment_item, commentInfoList);
        // Lets header views show together with the empty view.
        setHeaderAndEmpty(true);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnCommentChildClickListener(OnCommentChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentInfo item) {
        // Modes 1 and 2 show the VIP icon only when vip_level is 2; other modes show the rice icon
        // only when rice_level is 1.
        if (mode == 1 || mode == 2) {
            helper.setImageResource(R.id.iv_vip, R.drawable.base_icon_vip);
            if (item.vip_level == 2) {
                helper.setGone(R.id.iv_vip, true);
            } else {
                helper.setGone(R.id.iv_vip, false);
            }
        } else {
            helper.setImageResource(R.id.iv_vip, R.drawable.base_ic_mizu);
            if(item.rice_level == 1){
                helper.setGone(R.id.iv_vip, true);
            }else {
                helper.setGone(R.id.iv_vip, false);
            }

        }

        helper.setText(R.id.tv_time, item.create_time);
        helper.setText(R.id.tv_name, item.nickname);
        // Grades map to four backgrounds: up to 10 (including 0), 11 to 20, 21 to 30 and above 30;
        // grade 25 uses the 21 to 30 drawable.
        int level = item.user_grade;
        if (level <= 10) {
            helper.getView(R.id.rl_level).setBackgroundResource(R.drawable.base_user_lv1_10);
        } else if (10 < level && level <= 20) {
            helper.getView(R.id.rl_level).setBackgroundResource(R.drawable.base_user_lv11_20);
        } else if (20 < level && level <= 30) {
            helper.getView(R.id.rl_level).setBackgroundResource(R.drawable.base_user_lv21_30);
        } else if (30 < level) {
            helper.getView(R.id.rl_level).setBackgroundResource(R.drawable.base_user_lv31_35);
        }
        helper.setText(R.id.tv_level, "" + item.user_grade);
        helper.setText(R.id.tv_comment, item.content);
        // praise_num is shown as stored, so the activity's local update appears once the row is
        // rebound.
        helper.setText(R.id.tv_follow_num, item.praise_num);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.uikit_ic_default_user_header_01)
                .error(R.mipmap.uikit_ic_default_user_header_01);
        ImageLoader.displayImage(mContext, item.avatar, (ImageView) helper.getView(R.id.rim_user_portrait), options);
        ImageView ivFollow = helper.getView(R.id.iv_follow);
        if (item.is_praise == 1) {
            ivFollow.setSelected(true);
        } else {
            ivFollow.setSelected(false);
        }

        // The delete icon is shown and made clickable only when the author uid matches the session
        // user id; the praise icon is clickable on every row.
        if (UserSessionManager.getInstance(mContext).getUserId2().equals("" + item.uid)) {
            helper.setGone(R.id.iv_delete, true);
            helper.addOnClickListener(R.id.iv_delete);
        } else {
            helper.setGone(R.id.iv_delete, false);
        }
        helper.addOnClickListener(R.id.iv_follow);

        commentLayout = helper.getView(R.id.verticalCommentLayout);
        // A null or empty sub-comment list hides the nested layout.
        if (item.sub_comment_list != null && item.sub_comment_list.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            int total = item.sub_comment_list.size();
            commentLayout.setTotalCount(total);
            commentLayout.setPosition(helper.getAdapterPosition());
            commentLayout.setOnCommentItemClickListener(new VerticalCommentLayout.OnCommentItemClickListener() {
                @Override
                public void onMoreClick(View view, int position) {
                    // Toggles this comment's expanded state and redraws the whole list so the row
                    // rebinds.
                    item.isShowMore = !item.isShowMore;
                    notifyDataSetChanged();
                }

                @Override
                public void onSubCommentClick(View v, CommentInfo info, int p) {

                    if (listener != null) {
                        // Passes the parent's id as commentId, so a reply to a sub-comment goes
                        // under its parent.
                        listener.onCommentClick(v, info, item.id);
                    }

                }

            });

            // Expanded rows show all sub-comments; collapsed rows show two, and the last argument
            // carries the expanded state.
            if (item.isShowMore) {
                commentLayout.setSubComments(item.sub_comment_list, total, false,true);
            } else {
                commentLayout.setSubComments(item.sub_comment_list, 2, false,false);
            }

        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the activity to open a reply dialog for a tapped sub-comment.
     */
    public interface OnCommentChildClickListener {
        void onCommentClick(View view, CommentInfo info, int commentId);
    }
}
