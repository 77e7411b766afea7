/*
 * Adds spacing around RecyclerView items for grid, staggered-grid and linear layout managers,
 * tested in that order because GridLayoutManager extends LinearLayoutManager. The grid and
 * staggered branches work out a column and share getGridItemOffsets; the grid branch first skips a
 * full-width header at adapter position 0.
 */
package com.wellanix.agora.business.task;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;
    private int verticalSpacing = 0;
    private boolean includeEdge = false;

    public GridSpacingItemDecoration(int spacing, int verticalSpacing, boolean includeEdge) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }


    /**
     * Splits spacing per column so that every horizontal gap between neighbours adds up to
     * spacing. With spacing 30 and 3 spans, includeEdge gives left/right 30/10, 20/20 and 10/30
     * for columns 0 to 2; without edges it gives 0/20, 10/10 and 20/0.
     */
    private void getGridItemOffsets(Rect outRect, int position, int column, int spanCount) {

        if (includeEdge) {
            outRect.left = spacing * (spanCount - column) / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top offset here, so the rows below are separated by bottom
            // offsets alone.
            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom

        } else {
            outRect.left = spacing * column / spanCount;
            outRect.right = spacing * (spanCount - 1 - column) / spanCount;
            // Rows after the first get a top gap, so the first and last rows touch the list edges.
            if (position >= spanCount) {
                outRect.top = verticalSpacing; // item top
            }
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {

            //第0项是头部，不设置间距
            if (position == 0) {
                return;
            }
            // Shifts past the header so the first real item counts as column 0 of row 0.
            position --;

            //第几列
            int column = position % ((GridLayoutManager) (parent.getLayoutManager())).getSpanCount();
            getGridItemOffsets(outRect, position, column, ((GridLayoutManager) parent.getLayoutManager()).getSpanCount());

        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int mSpanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // 通过LayoutParams 可以拿到当前条目所在的列
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
            // Uses the span index the layout manager assigned to this item, not one computed from
            // the position.
            int column = layoutParams.getSpanIndex();
            getGridItemOffsets(outRect, position, column, mSpanCount);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Linear lists get spacing on both sides of every item; vertical gaps follow the same
            // includeEdge rule as the grid.
            outRect.left = outRect.right = spacing;
            if(includeEdge){
                if(position == 0){
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
            }else {
                if(position > 0){
                    outRect.top = verticalSpacing;
                }
            }

        }


    }

}
