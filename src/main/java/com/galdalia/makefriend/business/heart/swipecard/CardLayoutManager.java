/*
 * Lays out a swipe-card stack. On each layout pass it scraps all children and rebuilds at most
 * four cards from the adapter's first positions, each centered in the RecyclerView. Cards are
 * added from the deepest index down to 0, so position 0 is added last and drawn over the rest.
 * Only the top card gets the touch listener and is reported to the OnCardSelectedListener. That
 * report fires on every layout pass, not only when the top card changes.
 */
package com.galdalia.makefriend.business.heart.swipecard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardLayoutManager extends RecyclerView.LayoutManager {
    private View.OnTouchListener touchListener;
    /**
     * Set by the screen that hosts the stack; while it is null the layout still runs but nobody is
     * told about the top card.
     */
    private OnCardSelectedListener cardSelectedListener;

    /** 最上层的卡片摆好时告知 */
    public interface OnCardSelectedListener {
        void onCardSelected(View cardView);
    }

    public void setOnCardSelectedListener(OnCardSelectedListener listener) {
        cardSelectedListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts with no attached views, so cards for removed items disappear and the
        // remaining positions are rebound from the recycler.
        detachAndScrapAttachedViews(recycler);

        int itemCount = getItemCount();

        // 最多摆放4张卡片，第4张与第3张重叠
        if (itemCount > 3) {
            // Counting down from 3 to 0 puts position 3 lowest in the z-order and position 0 on
            // top.
            for (int i = 3; i >= 0; i--) {
                View child = recycler.getViewForPosition(i);

                // 将View添加到RecyclerView中
                addView(child);

                // 测量View的宽高
                measureChildWithMargins(child, 0, 0);

                // 计算出位置信息，然后自己将View放置到对应的位置
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(child);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(child);

                // 通过layout将view放置到合适的位置
                layoutDecoratedWithMargins(child, widthSpace / 2, heightSpace / 2,
                        getDecoratedMeasuredWidth(child) + (widthSpace / 2),
                        getDecoratedMeasuredHeight(child) + (heightSpace / 2));

                // 越靠后的卡片缩得越小、下移得越多
                if (i == 3) {
                    child.setScaleX(1 - (i - 1) * 0.1f);
                    child.setScaleY(1 - (i - 1) * 0.1f);
                    child.setTranslationY((i - 1) * child.getMeasuredHeight() * 0.062f);
                } else if (i > 0) {
                    // Position 1 gets scale 0.9 and a downward shift of 0.062 of its height;
                    // position 2 gets scale 0.8 and a shift of 0.124.
                    child.setScaleX(1 - i * 0.1f);
                    child.setScaleY(1 - i * 0.1f);
                    child.setTranslationY(child.getMeasuredHeight() * i * 0.062f);
                } else {//最上层，绑定触摸事件
                    child.setOnTouchListener(touchListener);
                    if (cardSelectedListener != null) {
                        cardSelectedListener.onCardSelected(child);
                    }

                }

            }
        } else {
            // With three or fewer items only that many cards are laid out; with zero items nothing
            // is added and the listener is not called.
            for (int i = itemCount - 1; i >= 0; i--) {
                View child = recycler.getViewForPosition(i);

                // 将View添加到RecyclerView中
                addView(child);

                // 测量View的宽高
                measureChildWithMargins(child, 0, 0);

                // 计算出位置信息，然后自己将View放置到对应的位置
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(child);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(child);

                // 通过layout将view放置到合适的位置
                layoutDecoratedWithMargins(child, widthSpace / 2, heightSpace / 2,
                        getDecoratedMeasuredWidth(child) + (widthSpace / 2),
                        getDecoratedMeasuredHeight(child) + (heightSpace / 2));

                // 越靠后的卡片缩得越小、下移得越多
                if (i > 0) {
                    child.setScaleX(1 - i * 0.1f);
                    child.setScaleY(1 - i * 0.1f);
                    child.setTranslationY(child.getMeasuredHeight() * i * 0.062f);
                } else {//最上层，绑定触摸事件
                    child.setOnTouchListener(touchListener);
                    if (cardSelectedListener != null) {
                        cardSelectedListener.onCardSelected(child);
                    }

                }

            }
        }

    }


}
