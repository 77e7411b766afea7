// Stand-in for LayoutManagerGroup (not served): a RecyclerView layout that shows one full page at a time and snaps to it.
package com.dingmouren.layoutmanagergroup.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private int lastPosition = -1;
    private boolean initialised;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!initialised && getChildCount() > 0) {
            initialised = true;
            lastPosition = 0;
            if (listener != null) {
                listener.onInitComplete();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View snapped = snapHelper.findSnapView(this);
        if (snapped == null) {
            return;
        }
        int position = getPosition(snapped);
        // Only a change of page is reported here; LayoutManagerGroup's own manager calls
        // onPageSelected at each idle stop with one page on screen, and calls onPageRelease when a
        // page's view detaches.
        if (position != lastPosition) {
            if (lastPosition >= 0) {
                listener.onPageRelease(position > lastPosition, lastPosition);
            }
            lastPosition = position;
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }
}
