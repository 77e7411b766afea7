/*
 * Renders each bottom-tab cell from a BottomTabItem. The cell whose type matches the stored
 * selected tab gets the selected color and an animated icon, and the others get the unselected
 * look. A red dot is toggled from each item's badge count, and setSelectedTab swaps the selection
 * and redraws every cell.
 */
package com.dralefen.ui.main.home.floating;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.dralefen.ui.main.home.tab.MainTabType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mkbb.bbkm.R;

public class BottomTabAdapter extends BaseQuickAdapter<BottomTabItem, BaseViewHolder> {

    private MainTabType selectedTab = MainTabType.Home;
    /**
     * Both colors are parsed once per adapter instance from decoded strings, so a malformed value
     * fails when the adapter is constructed rather than during binding.
     */
    private final int selectedColor = Color.parseColor(StringDecoder.decode(""));
    private final int unselectedColor = Color.parseColor(StringDecoder.decode(""));

    public BottomTabAdapter() {
        super(R.layout.main_adapter_main_bottom_view_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BottomTabItem item) {
        ImageView ivTab = helper.getView(R.id.iv_tab);
        MainTabType tabType = item.getTabType();
        helper.setText(R.id.tv_tab, tabType.getName());
        if (selectedTab == tabType) {
            helper.setTextColor(R.id.tv_tab, selectedColor);
            // The selected image resource must yield an AnimationDrawable, or the cast on the next
            // line throws.
            ivTab.setImageResource(tabType.getSelectImageResId());
            ((AnimationDrawable) ivTab.getDrawable()).start();
        } else {
            helper.setTextColor(R.id.tv_tab, unselectedColor);
            ivTab.setImageResource(tabType.getUnSelectImageResId());
        }
        // 有角标数量时显示红点
        int badgeCount = item.getBadgeCount();
        // Zero and negative counts both hide the dot, and the number itself is never drawn: 3
        // shows the dot, 0 hides it.
        if (badgeCount > 0) {
            helper.setVisible(R.id.dt_point, true);
        } else {
            helper.setVisible(R.id.dt_point, false);
        }
    }

    public void setSelectedTab(MainTabType selectedTab) {
        // Null keeps the previous selection. Otherwise a full refresh rebinds every cell, since
        // both the old and the new selected cell change look.
        if (null == selectedTab) {
            return;
        }
        this.selectedTab = selectedTab;
        notifyDataSetChanged();
    }

}
