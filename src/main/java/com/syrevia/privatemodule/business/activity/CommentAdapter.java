/*
 * Binds each CommentInfo to a private_comment_item row through BaseQuickAdapter's convert
 * callback: badge, author, grade, text, praise state, avatar, and an optional block of
 * sub-comments in a VerticalCommentLayout. The badge image and the level it checks depend on
 * displayMode, which is set through setDisplayMode. Taps on a sub-comment go out through the
 * CommentReplyListener. The delete and follow icons are registered as child clicks for the
 * adapter's child-click listener. Whether a comment's replies are expanded is stored on the item
 * itself in isShowMore.
 */
package com.syrevia.privatemodule.business.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.CommentInfo;
import com.syrevia.privatemodule.widgit.VerticalCommentLayout;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    /**
     * Read on every convert; the setter does not notify, so a new mode shows only on rows bound
     * afterwards.
     */
    private int displayMode;
    /**
     * Overwritten on each convert, so it points at the layout of the most recently bound row, not
     * at any particular comment.
     */
    private VerticalCommentLayout commentLayout;
    private CommentReplyListener replyListener;

    public CommentAdapter(List<CommentInfo> commentList) {
        super(R.layout.private_comment_item,commentList);
        // Keeps a header view shown together with the empty view when there are no comments.
        setHeaderAndEmpty(true);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {

        // modes 1 and 2 show the VIP badge, any other mode the rice badge
        if(displayMode == 1 || displayMode == 2) {
            helper.setImageResource(R.id.iv_vip, R.drawable.private_icon_vip);
            if(item.vip_level == 2) {
                helper.setGone(R.id.iv_vip,true);
            } else {
                helper.setGone(R.id.iv_vip,false);
            }
        } else {
            helper.setImageResource(R.id.iv_vip, R.drawable.private_ic_mizu);
            if(item.rice_level == 1) {
                helper.setGone(R.id.iv_vip,true);
            } else {
                helper.setGone(R.id.iv_vip,false);
            }
        }

        helper.setText(R.id.tv_time, item.create_time);

        helper.setText(R.id.tv_name, item.nickname);
        int level = item.user_grade;
        // The same grade value picks the background drawable from GradeResources and is shown as a
        // number; the second argument is false for every row here.
        helper.getView(R.id.rl_level)
                .setBackgroundResource(GradeResources.getGradeBackground(
                        level,false));
        // Appending an empty string turns the int into text, so setText receives a string rather
        // than a resource id.
        helper.setText(R.id.tv_level, level + "");
        helper.setText(R.id.tv_comment, item.content);
        helper.setText(R.id.tv_follow_num, item.praise_num);

        // The default header image is shown while the avatar loads and also when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.uikit_ic_default_user_header_01)
                .error(R.mipmap.uikit_ic_default_user_header_01);
        ImageLoader.displayImage(mContext,
                item.avatar,(ImageView) helper.getView(R.id.rim_user_portrait),options);

        ImageView follow = (ImageView) helper.getView(R.id.iv_follow);
        int follow_status = item.is_praise;
        // Only is_praise equal to 1 selects the follow icon; any other value clears it, which also
        // resets a recycled row.
        if(follow_status == 1) {
            follow.setSelected(true);
        } else {
            follow.setSelected(false);
        }

        // Ownership is decided by comparing ids as strings; getUserId2 must not return null here,
        // since equals is called on its result.
        String user_id = UserSessionManager.getInstance(mContext).getUserId2();
        if(user_id.equals("" + item.uid)) {
            helper.setGone(R.id.iv_delete,true);
            // The delete click is registered only on rows whose author is the current user.
            helper.addOnClickListener(R.id.iv_delete);
        } else {
            helper.setGone(R.id.iv_delete,false);
        }
        helper.addOnClickListener(R.id.iv_follow);

        commentLayout = helper.getView(R.id.verticalCommentLayout);
        if(item.sub_comment_list != null && item.sub_comment_list.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            int data_num = item.sub_comment_list.size();
            // The total is the full reply count even when fewer replies are shown, e.g. 5 replies
            // collapsed show 2 with a total of 5.
            commentLayout.setTotalCount(data_num);
            commentLayout.setPosition(helper.getAdapterPosition());

            commentLayout.setOnCommentItemClickListener(new VerticalCommentLayout.OnCommentItemClickListener() {

                @Override
                public void onSubItemClick(View view, CommentInfo bean, int position) {
                    if(replyListener != null) {
                        // Passes the tapped sub-comment together with the parent's id, item.id, so
                        // the reply is tied to the top-level comment.
                        replyListener.onReply(view,bean,item.id);
                    }
                }

                @Override
                public void onToggleMore(View view, int commentPosition) {
                    // The flag lives on the CommentInfo, so it survives view recycling;
                    // notifyDataSetChanged rebinds every row, which reruns the branch below for
                    // this item.
                    item.isShowMore = !item.isShowMore;
                    notifyDataSetChanged();
                }
            });

            if (item.isShowMore) {
                commentLayout.setSubComments(item.sub_comment_list,data_num,false,true);
            } else {
                // When collapsed, the limit is 2 and the last flag is false; when expanded, the
                // limit is data_num and the flag is true. For 5 replies that means 2 shown
                // collapsed and 5 expanded.
                commentLayout.setSubComments(item.sub_comment_list,2,false,false);
            }
        } else {
            // Hidden when sub_comment_list is null or empty, so a recycled row does not keep
            // another comment's replies.
            commentLayout.setVisibility(View.GONE);
        }
    }

    public void setReplyListener(CommentReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * onReply receives the tapped view, the sub-comment and the parent comment's id; with no
     * listener set, sub-comment taps are ignored.
     */
    public interface CommentReplyListener {
        public void onReply(View item, CommentInfo bean,int comment_id);
    }
}
