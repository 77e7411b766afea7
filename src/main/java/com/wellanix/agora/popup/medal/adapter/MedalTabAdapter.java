/*
 * Shows each medal kind's name as a tab and colors the tab at selectedPosition pink and every
 * other tab gray.
 */
package com.wellanix.agora.popup.medal.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdedex.agora.R;
import com.wellanix.agora.bean.MedalWithTabBean;

/**
 * The medal kinds as tabs; the selected one is highlighted.
 */
public class MedalTabAdapter extends BaseQuickAdapter<MedalWithTabBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first tab is highlighted until a selection is made.
     */
    private int selectedPosition;

    public MedalTabAdapter() {
        super(R.layout.agora_item_medal_tab);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, so the old tab turns gray and the new one pink in a single pass.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalWithTabBean item) {
        helper.setText(R.id.tv_medal_tab, item.getName());
        // Compares the holder's adapter position, so an out-of-range position leaves every tab
        // gray.
        helper.setTextColor(R.id.tv_medal_tab, helper.getAdapterPosition() == selectedPosition ? Color.rgb(233, 30, 99) : Color.GRAY);
    }
}
