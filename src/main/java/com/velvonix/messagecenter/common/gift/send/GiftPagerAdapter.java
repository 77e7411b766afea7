/*
 * Splits the gift list into pages of eight and shows each page as a four-column GridView inside a
 * ViewPager. Each page gets its own GiftGridViewAdapter over a sublist, and its page index is
 * stored as the grid's tag. A tap selects that cell in its own page, clears the selection on every
 * other created grid and reports the gift to the registered listener. A long press opens a
 * GiftDescribeWindow near the cell, and lifting a finger anywhere on a grid dismisses it. Created
 * grids are kept in list_GridViews, which click handling and setSelectedPosition both use.
 */
package com.velvonix.messagecenter.common.gift.send;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.AvchatGiftData;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private final List<AvchatGiftData> actions;
    private final Context context;
    private final int gridViewCount;
    private static final int ITEM_COUNT_PER_GRID_VIEW = 8;
    private boolean mIsSendLiveGift;

    private List<GridView> list_GridViews = new ArrayList<GridView>();
    private GiftDescribeWindow popWindow;// 礼物描述弹窗

    public GiftPagerAdapter(Context context, List<AvchatGiftData> actions,boolean mIsSendLiveGift) {
        // Copies the caller's list, so later changes to that list do not shift the sublists of
        // pages already built.
        this.actions = new ArrayList<>(
                actions);
        this.context = context;
        this.mIsSendLiveGift = mIsSendLiveGift;

        // Ceiling division: 17 gifts give (17 + 7) / 8 = 3 pages, 8 gifts give 1 page, and an
        // empty list gives 0 pages.
        gridViewCount = (actions.size() + ITEM_COUNT_PER_GRID_VIEW - 1) / ITEM_COUNT_PER_GRID_VIEW;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return gridViewCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For page 2 of 17 gifts, startPos is 16 and endPos is min(24, 17) = 17, so the last page
        // holds one gift. subList is a view backed by the copied list.
        int startPos = position * ITEM_COUNT_PER_GRID_VIEW;
        int endPos = Math.min(startPos + ITEM_COUNT_PER_GRID_VIEW, actions.size());
        final List<AvchatGiftData> subBaseActions = actions.subList(startPos, endPos);
        GridView gridView = new GridView(context);

        final GiftGridViewAdapter mGALAdapter = new GiftGridViewAdapter(context, subBaseActions, mIsSendLiveGift);
        gridView.setAdapter(mGALAdapter);
        gridView.setNumColumns(4);
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                LogUtil.logVerbose(arg1.toString());
                // Returns false so the grid still handles the touch for clicks and long presses;
                // only ACTION_UP closes an open description popup.
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                }
                return false;
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                LogUtil.logVerbose(StringDecoder.decode(""));
                // A new window is built for each long press and kept in popWindow so the touch
                // listener can dismiss it; position here counts within the page.
                popWindow = new GiftDescribeWindow(context, subBaseActions.get(position), position);

                int baseXOffset ;
                int xOffset ;
                int yOffset;
                // The horizontal offset depends on the column: the last column shifts left 120 dp,
                // the first 20 dp and the two middle columns 75 dp, in step with the background
                // GiftDescribeWindow picks for the same column.
                final int positionLineEnd = ((position + 1) % 4);
                if (positionLineEnd == 0) {
                    baseXOffset = DensityUtil.dp2px(context, 120);
                    xOffset = -baseXOffset;
                } else if (positionLineEnd == 1) {
                    baseXOffset = DensityUtil.dp2px(context, 20);
                    xOffset = -baseXOffset;
                } else if (positionLineEnd == 2 || positionLineEnd == 3) {
                    baseXOffset = DensityUtil.dp2px(context, 75);
                    xOffset = -baseXOffset;
                } else {
                    xOffset = -DensityUtil.dp2px(context, 20);
                }

                // showAsDropDown places the popup just under the cell, and the negative offset
                // raises it 190 dp from that spot.
                int baseYOffset = DensityUtil.dp2px(context, 190);
                yOffset = -baseYOffset;
                popWindow.showAsDropDown(view, xOffset, yOffset);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        gridView.setSelector(R.color.transparent);// 选中的时候透明色
        gridView.setHorizontalSpacing(0);// 水平间隔
        gridView.setVerticalSpacing(0);// 垂直间隔
        gridView.setGravity(Gravity.CENTER);// 设置对齐方式
        // The tag holds the page index, which GiftGridViewAdapter compares against and which click
        // handling uses to compute the global index.
        gridView.setTag(position);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Global index into actions: page 1, cell 3 gives 1 * 8 + 3 = 11.
                int pos = (int) parent.getTag() * ITEM_COUNT_PER_GRID_VIEW + position;

                // A grid's index in list_GridViews is taken as its page index. The tapped page
                // selects the position within the page, and every other grid is cleared with -1,
                // -1; the listener fires only if the selection was accepted.
                for (int i = 0; i < list_GridViews.size(); i++) {
                    GiftGridViewAdapter mGALAdapter = (GiftGridViewAdapter) list_GridViews.get(i).getAdapter();
                    final int pagerPosition = (int) parent.getTag();
                    LogUtil.logVerbose(StringDecoder.decode("")+pagerPosition);
                    if (i == pagerPosition) { // 选中的pagerPosition
                        if (mGALAdapter.setSelectedPosition(position,pagerPosition)) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(actions.get(pos));
                            }
                        }
                    } else {
                        mGALAdapter.setSelectedPosition(-1,-1); // 其他的不选中
                    }
                }
            }

        });
        container.addView(gridView);

        list_GridViews.add(gridView);
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    /**
     * POSITION_NONE makes notifyDataSetChanged on the pager destroy and recreate every page.
     */
    @Override
    public int getItemPosition(Object object) {
        // 返回POSITION_NONE，刷新时重新加载所有页面
        return POSITION_NONE;
    }

    protected OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    /**
     * Takes the page first and the position within the page second, and swaps the order when
     * forwarding; it does nothing before any page has been created.
     */
    public void setSelectedPosition(int pagerPosition, int pos) {
        if (list_GridViews == null || list_GridViews.size() == 0)
            return;

        GridView allListView = list_GridViews.get(pagerPosition);
        GiftGridViewAdapter mGALAdapter = (GiftGridViewAdapter) allListView.getAdapter();
        mGALAdapter.setSelectedPosition(pos,pagerPosition);
    }

    public interface OnItemClickListener {
        void onItemClick(AvchatGiftData baseAction);
    }
}
