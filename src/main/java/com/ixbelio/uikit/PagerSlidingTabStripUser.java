/*
 * Builds one TextView tab per page of the pager's adapter inside a horizontal LinearLayout and
 * recolours the selected tab. onDraw paints an underline under that tab and an optional red dot.
 * setViewPager must run after the pager has its adapter, because the tabs are built from the
 * adapter's count at that moment. Page changes and tab clicks both end in select, which stores
 * currentPosition, clears the dot on the opened tab and repaints.
 */
package com.ixbelio.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tabs over a ViewPager: one per page title, the current one coloured and underlined, a click turns the pager;
 * a tab can carry a red dot until it is opened.
 */
public class PagerSlidingTabStripUser extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private int currentPosition;
    private int selectTextColor = 0xFF333333;
    private int textColor = 0xFF999999;
    private float indicatorRound;
    private boolean shouldExpand;
    /**
     * -1 means no dot. getChildAt returns null for that index, so onDraw skips the circle.
     */
    private int dotPosition = -1;

    public PagerSlidingTabStripUser(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to the strip's width, which the weighted tabs
        // of shouldExpand need in order to share it.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFFFF4081);
        dotPaint.setColor(0xFFFF0000);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the count is 0 and the strip stays empty.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs get width 0 and weight 1, so n tabs each take 1/n of the container.
            // Otherwise each tab wraps its title.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        currentPosition = position;
        // Selecting the tab that carries the dot clears the dot, whether the page was reached by
        // swipe or by click.
        if (position == dotPosition) {
            dotPosition = -1;
        }
        // Every child is a TextView built in notifyDataSetChanged, so the cast holds.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? selectTextColor : textColor);
        }
        // invalidate makes onDraw move the underline to the new tab.
        invalidate();
    }

    public void setTabSelectTextColor(int color) {
        this.selectTextColor = color;
        // Re-running select repaints the current tab in the new colour without changing the
        // position.
        select(currentPosition);
    }

    public void setIndicatorRound(int radius) {
        this.indicatorRound = radius;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before setViewPager the flag is only stored; it takes effect when the tabs are first
        // built.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /** Puts a red dot on the tab until it is selected. */
    public void setNeedDotTipPosition(int position) {
        this.dotPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // The underline is one third of the tab's width, centred in the tab. A tab at left 100
            // with width 300 gives a width of 100 spanning 200 to 300, drawn over the bottom
            // indicatorHeight pixels (3dp).
            float width = tab.getWidth() / 3f;
            float left = tab.getLeft() + (tab.getWidth() - width) / 2f;
            canvas.drawRoundRect(new RectF(left, getHeight() - indicatorHeight, left + width, getHeight()), indicatorRound, indicatorRound, indicatorPaint);
        }
        View dotTab = tabsContainer.getChildAt(dotPosition);
        if (dotTab != null) {
            // The dot's centre sits 2 × indicatorHeight in from the tab's right edge and from the
            // top, with radius indicatorHeight. At 6px that is (right − 12, 12) with radius 6.
            canvas.drawCircle(dotTab.getRight() - indicatorHeight * 2, indicatorHeight * 2, indicatorHeight, dotPaint);
        }
    }
}
