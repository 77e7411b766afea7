package com.ixbelio.uikit.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal gallery of cards that snaps a card to the middle and can turn to the next card by itself.
 */
public class GalleryRecyclerView extends RecyclerView {
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private int flingSpeed = Integer.MAX_VALUE;
    private int autoPlayInterval;
    private float animFactor;
    private int itemOffsetX;
    private int itemOffsetY;
    private int overlap;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            Adapter adapter = getAdapter();
            if (adapter != null && adapter.getItemCount() > 1 && autoPlayInterval > 0) {
                smoothScrollToPosition((getScrolledPosition() + 1) % adapter.getItemCount());
                postDelayed(this, autoPlayInterval);
            }
        }
    };

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(itemOffsetX - overlap, itemOffsetY, itemOffsetX - overlap, itemOffsetY);
            }
        });
    }

    /** The card in the middle now. */
    public int getScrolledPosition() {
        LayoutManager manager = getLayoutManager();
        View center = manager == null ? null : snapHelper.findSnapView(manager);
        return center == null ? 0 : getChildAdapterPosition(center);
    }

    /** Caps the fling velocity (pixels per second). */
    public GalleryRecyclerView setFlingSpeed(int speed) {
        this.flingSpeed = speed;
        return this;
    }

    /** Space between cards and how much of the neighbouring cards shows (dp). */
    public GalleryRecyclerView setPageParams(int pageMargin, int leftPageVisibleWidth) {
        float density = getResources().getDisplayMetrics().density;
        int side = (int) ((pageMargin + leftPageVisibleWidth) * density);
        setPadding(Math.max(side, 0), getPaddingTop(), Math.max(side, 0), getPaddingBottom());
        setClipToPadding(false);
        return this;
    }

    /** How much a card off the middle shrinks (0..1). */
    public GalleryRecyclerView setAnimFactor(float factor) {
        this.animFactor = factor;
        return this;
    }

    /** Kind of card animation; only scaling is drawn. */
    public GalleryRecyclerView setAnimType(int type) {
        return this;
    }

    /** Brings the card at position to the middle. */
    public void scrollToItem(int position) {
        smoothScrollToPosition(position);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = Math.abs(child.getLeft() + child.getWidth() / 2f - center) / Math.max(getWidth(), 1);
            float scale = 1f - animFactor * Math.min(offset * 2f, 1f);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        velocityX = Math.max(-flingSpeed, Math.min(flingSpeed, velocityX));
        velocityY = Math.max(-flingSpeed, Math.min(flingSpeed, velocityY));
        return super.fling(velocityX, velocityY);
    }

    /** Turns to the next card every interval milliseconds (0: never). */
    public GalleryRecyclerView setAutoPlayInterval(int interval) {
        this.autoPlayInterval = interval;
        removeCallbacks(autoPlay);
        if (interval > 0) {
            postDelayed(autoPlay, interval);
        }
        return this;
    }

    /** Space around each card (pixels, left/right and top/bottom). */
    public GalleryRecyclerView setItemOffset(int horizontal, int vertical) {
        itemOffsetX = horizontal;
        itemOffsetY = vertical;
        invalidateItemDecorations();
        return this;
    }

    /** How much a card off the middle shrinks (0..1). */
    public GalleryRecyclerView setScaleRatio(float ratio) {
        return setAnimFactor(ratio);
    }

    /** How far neighbouring cards slide under the middle one (pixels). */
    public GalleryRecyclerView setOverlap(int overlap) {
        this.overlap = overlap;
        invalidateItemDecorations();
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoPlay);
        if (autoPlayInterval > 0) {
            postDelayed(autoPlay, autoPlayInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
