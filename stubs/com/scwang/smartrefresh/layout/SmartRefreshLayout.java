// Stand-in for SmartRefreshLayout 1.x (not served): a container that refreshes its content when pulled down and loads more when pulled up.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int STATE_NONE = 0, STATE_REFRESHING = 1, STATE_LOADING = 2;
    private final int touchSlop;
    private final int triggerDistance = DensityUtil.dp2px(60);
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private RefreshHeader refreshHeader;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private int state = STATE_NONE;
    private float downY;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (refreshHeader == null || child != refreshHeader.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != STATE_NONE) {
            return false;
        }
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                return true;
            }
            if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && !content.canScrollVertically(1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo((int) ((ev.getY() - downY) / 2));
                if (offset > 0 && multiPurposeListener != null) {
                    multiPurposeListener.onHeaderPulling(refreshHeader, offset / (float) triggerDistance, offset, triggerDistance, triggerDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset > 0 && multiPurposeListener != null) {
                    multiPurposeListener.onHeaderReleasing(refreshHeader, offset / (float) triggerDistance, offset, triggerDistance, triggerDistance);
                }
                if (offset >= triggerDistance && enableRefresh) {
                    startRefresh();
                } else if (-offset >= triggerDistance && enableLoadMore && loadMoreListener != null) {
                    startLoadMore();
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * This stub jumps the content straight to the new offset, while SmartRefreshLayout animates
     * the content into place and back.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /**
     * This stub never tells the header that a refresh has started, while SmartRefreshLayout drives
     * the header's own state and animation callbacks.
     */
    private void startRefresh() {
        state = STATE_REFRESHING;
        moveTo(triggerDistance);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        moveTo(-triggerDistance);
        loadMoreListener.onLoadMore(this);
    }

    private void reset() {
        state = STATE_NONE;
        moveTo(0);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null && header.getView() != null && header.getView().getParent() == null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance));
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // This stub ignores the success flag, while SmartRefreshLayout passes it to the header so
        // that the header can show success or failure.
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_REFRESHING) {
                    reset();
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_LOADING) {
                    reset();
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh as if the user had pulled, after the delay. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (state != STATE_NONE) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_NONE) {
                    startRefresh();
                }
            }
        }, delayed);
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == STATE_LOADING;
    }
}
