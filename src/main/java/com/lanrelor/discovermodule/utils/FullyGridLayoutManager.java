/*
 * Grid layout manager that sizes the RecyclerView from its items rather than from the parent
 * alone. onMeasure walks item positions, lets measureChild write each item's size into the shared
 * measuredDimensions array, sums one size per row or column, then lets an EXACTLY spec override
 * the sum.
 */
package com.lanrelor.discovermodule.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Fresh State owned by this manager; measureChild checks positions against its item count, not
     * against the state passed to onMeasure.
     */
    final RecyclerView.State state = new RecyclerView.State();
    /**
     * Scratch array reused for every item: index 0 is width plus horizontal margins, index 1 is
     * height plus vertical margins.
     */
    private int[] measuredDimensions = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int childCount = this.getItemCount();
        int spanCount = this.getSpanCount();
        int measuredWidth = 0;
        int measuredHeight = 0;
        for (int itemPosition = 0; itemPosition < childCount; ++itemPosition) {
            measureChild(recycler, itemPosition, View.MeasureSpec.makeMeasureSpec(itemPosition, 0), View.MeasureSpec.makeMeasureSpec(itemPosition, 0), this.measuredDimensions);
            // Orientation 0 is HORIZONTAL: widths are summed per column and the height comes from
            // item 0; vertical does the reverse.
            if (this.getOrientation() == 0) {
                // Only the first item of each row or column adds to the total. E.g. vertical,
                // spanCount 3, 7 items: positions 0, 3 and 6 add their heights, giving three rows.
                if (itemPosition % spanCount == 0) {
                    measuredWidth += this.measuredDimensions[0];
                }
                if (itemPosition == 0) {
                    measuredHeight = this.measuredDimensions[1];
                }
            } else {
                if (itemPosition % spanCount == 0) {
                    measuredHeight += this.measuredDimensions[1];
                }
                if (itemPosition == 0) {
                    measuredWidth = this.measuredDimensions[0];
                }
            }
        }
        // EXACTLY replaces the computed size with the spec size; AT_MOST and UNSPECIFIED keep the
        // computed sum. The empty cases make the fall-through do nothing.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Measures a view with the given specs minus this manager's padding, stores its size plus
     * margins in measuredDimension and recycles the view. Any exception is printed and swallowed,
     * leaving the array with its previous values.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (position >= this.state.getItemCount()) {
        } else {
            try {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, this.getPaddingLeft() + this.getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, this.getPaddingTop() + this.getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
