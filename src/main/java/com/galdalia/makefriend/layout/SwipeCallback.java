/*
 * Lets only the top card be swiped left or right. A finished swipe moves its item to the end of
 * the shared list and refreshes the adapter, so the cards cycle. While dragging, onChildDraw
 * scales up and lifts the cards below by how far the top card has moved, so each one approaches
 * the slot above it.
 */
package com.galdalia.makefriend.layout;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 心动卡片左右滑走: 顶层卡片滑走后排到最后, 卡片循环出现; 滑动时下层卡片随之放大上移
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    private final RecyclerView.Adapter adapter;
    /**
     * The same list the adapter shows; onSwiped reorders it in place.
     */
    private final List list;

    public SwipeCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, List list) {
        // Drag directions are 0, so cards cannot be dragged to reorder; onMove never moves
        // anything.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 只有最上层的卡片能滑
        return viewHolder.getLayoutPosition() == 0 ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getLayoutPosition();
        // Guards against NO_POSITION (-1) or a stale holder outside the list.
        if (position < 0 || position >= list.size()) {
            return;
        }
        // For example, [A, B, C, D] with A swiped becomes [B, C, D, A].
        list.add(list.remove(position));
        // A full refresh rebinds every card at its new position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Falls back to half the RecyclerView's width when LayoutHelper.init has not run.
        int distance = LayoutHelper.swipeDistance > 0 ? LayoutHelper.swipeDistance : recyclerView.getWidth() / 2;
        // For example, distance 540 and dX -270 give 0.5. The value is capped at 1, and it is 0 if
        // the width is still 0.
        float fraction = distance > 0 ? Math.min(1f, Math.abs(dX) / distance) : 0f;
        int childCount = recyclerView.getChildCount();
        // 最后加入的子 View 在最上层; 第 4 张与第 3 张重叠, 不动
        for (int i = 0; i < childCount - 1; i++) {
            // The last child is level 0. With 4 children, i = 0 gives level 3, which is skipped,
            // and the loop stops before the top card.
            int level = childCount - 1 - i;
            if (level >= LayoutHelper.MAX_SHOW_COUNT - 1) {
                continue;
            }
            View child = recyclerView.getChildAt(i);
            // With level 1 and fraction 0.5 the scale is 1 - 0.5 × 0.1 = 0.95. At fraction 1 it
            // reaches the scale of the level above.
            float scale = 1 - (level - fraction) * LayoutHelper.SCALE_GAP;
            child.setScaleX(scale);
            child.setScaleY(scale);
            // With level 1, fraction 0 and a height of 1000px, the card drops 62px; the drop
            // shrinks to 0 as the fraction reaches 1.
            child.setTranslationY((level - fraction) * child.getMeasuredHeight() * LayoutHelper.TRANS_Y_GAP);
        }
    }
}
