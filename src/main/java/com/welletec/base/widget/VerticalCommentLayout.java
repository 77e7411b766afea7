package com.welletec.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.R;
import com.welletec.base.bean.CommentInfo;

import java.util.List;

/**
 * The replies under a comment, one line each ("name: text"), folded to a few with a line to show all or fold again.
 */
public class VerticalCommentLayout extends LinearLayout {

    public interface OnCommentItemClickListener {
        void onMoreClick(View view, int position);

        void onSubCommentClick(View view, CommentInfo info, int position);
    }

    private OnCommentItemClickListener listener;
    private int totalCount;
    private int position;

    public VerticalCommentLayout(Context context) {
        this(context, null);
    }

    public VerticalCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener listener) {
        this.listener = listener;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /** Position of the comment in its list, handed back on a click of "more". */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Shows the first showCount replies; when more exist, a line to show them all (or, expanded, to fold them).
     */
    public void setSubComments(List<CommentInfo> comments, int showCount, boolean animate, boolean expanded) {
        removeAllViews();
        int shown = Math.min(showCount, comments.size());
        for (int i = 0; i < shown; i++) {
            final CommentInfo info = comments.get(i);
            final int index = i;
            TextView line = new TextView(getContext());
            line.setText(info.nickname + ": " + info.content);
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubCommentClick(v, info, index);
                    }
                }
            });
            addView(line);
        }
        if (expanded || totalCount > shown) {
            TextView more = new TextView(getContext());
            more.setText(expanded ? getContext().getString(R.string.base_comment_fold)
                    : getContext().getString(R.string.base_comment_more, totalCount));
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(v, position);
                    }
                }
            });
            addView(more);
        }
    }
}
