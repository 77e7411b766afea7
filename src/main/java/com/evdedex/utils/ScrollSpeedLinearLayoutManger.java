/*
 * Gives a RecyclerView smooth scrolls at a set pace. smoothScrollToPosition builds a
 * LinearSmoothScroller that takes its direction from this layout manager and its time per pixel
 * from scrollSpeed divided by the screen density.
 */
package com.evdedex.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @name 控制RecycerView的滑动速度
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * It is in milliseconds per pixel before dividing by density; at density 3 it is about 1.67 ms
     * per pixel, so 300 pixels take about 500 ms.
     */
    private float scrollSpeed = 5f;// 设置RecycerView的滑动速度，数值越大，滑动越慢

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Uses this layout manager's own direction for the target position, so the
                // scroller follows its orientation and reverse layout.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return scrollSpeed / displayMetrics.density;
            }
        };
        // The target must be set before startSmoothScroll, which starts the scroll toward it.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
