/*
 * Vertical list of reply rows rebuilt by setSubComments. It shows up to showCount replies as
 * "nickname: content" rows and, when the total count set beforehand is above two, adds a toggle
 * whose glyph follows the expanded flag. Row taps go to the listener with the reply's index, and
 * toggle taps go with the comment position. setTotalCount must be called before setSubComments,
 * while position is read only when the toggle is tapped.
 */
package com.syrevia.privatemodule.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrevia.privatemodule.bean.CommentInfo;

import java.util.List;

/**
 * 二级评论列表: 默认显示前几条, 超出时可展开/收起
 */
public class VerticalCommentLayout extends LinearLayout {

    public interface OnCommentItemClickListener {
        void onSubItemClick(View view, CommentInfo bean, int position);

        void onToggleMore(View view, int commentPosition);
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

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * @param comments  二级评论
     * @param showCount 显示条数
     * @param animate   (未使用) 是否动画
     * @param expanded  当前是否展开
     */
    public void setSubComments(List<CommentInfo> comments, int showCount, boolean animate, boolean expanded) {
        // All rows are removed first, so a repeated call replaces the rows instead of appending to
        // them.
        removeAllViews();
        // Shows min(showCount, size), so 5 replies with showCount 2 give 2 rows and 3 replies with
        // showCount 10 give 3. A null list throws here.
        int count = Math.min(showCount, comments.size());
        for (int i = 0; i < count; i++) {
            final CommentInfo bean = comments.get(i);
            // The copy of i lets each click listener capture its own row's index.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(bean.nickname + ": " + bean.content);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubItemClick(v, bean, index);
                    }
                }
            });
            addView(item);
        }
        // The toggle depends on totalCount, not on comments.size(), so it appears whenever the
        // count set earlier is above 2, even when every row already fits.
        if (totalCount > 2) {
            TextView toggle = new TextView(getContext());
            toggle.setText(expanded ? "\u25B2" : "\u25BC");
            toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the parent comment's position, not a reply index, so the host
                        // knows which comment to expand or collapse.
                        listener.onToggleMore(v, position);
                    }
                }
            });
            addView(toggle);
        }
    }
}
