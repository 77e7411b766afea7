/*
 * Extends LinearLayoutManager so that after every layout pass and every scroll step, each attached
 * child goes to the ItemTransformer. With it goes the distance of the child's centre from the
 * list's centre, measured in child sizes. attach installs the manager, a LinearSnapHelper and the
 * start position in one call. With no transformer set, layout and scrolling behave as in
 * LinearLayoutManager.
 */
package com.ixbelio.uikit;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gallery layout: items in a row, the nearest snaps to the middle, and a transformer shapes each item by
 * its distance from the middle (-1 .. 1).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    private ItemTransformer itemTransformer;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    /** Takes over the list and shows the given item first. */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        recyclerView.setLayoutManager(this);
        // LinearSnapHelper.attachToRecyclerView throws IllegalStateException if the list already
        // has an OnFlingListener, so attach should run once per list.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        scrollToPosition(selectedPosition);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            float size = horizontal ? child.getWidth() : child.getHeight();
            // Example: a list width of 1080 gives a centre of 540. A child spanning 600 to 900 has
            // centre 750 and size 300, so fraction = (750 − 540) / 300 = 0.7. A child centred at
            // 1200 gives 2.2, which is clamped to 1. A zero size yields 0 to avoid dividing by
            // zero.
            float fraction = size == 0 ? 0 : (childCenter - center) / size;
            itemTransformer.transformItem(this, child, Math.max(-1f, Math.min(1f, fraction)));
        }
    }
}
