/*
 * Shows a list of price entries, each row displaying its name, and highlights the row whose
 * adapter position matches a stored selected index with its own background and text color. Callers
 * move the highlight with setSelectedPosition, which redraws all rows, and read it back with
 * getSelectedPosition.
 */
package com.evdedex.agora.guard.child.guardknight;

import android.graphics.Color;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.JoinClubBean;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GuardPriceMonthAdapter extends BaseQuickAdapter<JoinClubBean.Price_listEntity, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted before any call. No bounds check is made, so an
     * index outside the list leaves no row highlighted.
     */
    private int selectedPosition = 0;
    public GuardPriceMonthAdapter() {
        super(R.layout.agora_item_guard_price_month);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding all rows is needed so the previously highlighted row is reset as well as the
        // newly selected one being styled.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinClubBean.Price_listEntity item) {
        helper.setText(R.id.tv_guard_price_month, item.getName());
        // Both branches set the background and the color because recycled view holders would
        // otherwise keep styling from an earlier position.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.ll_guard_price_month_bg, R.drawable.agora_guard_price_month_bg);
            helper.setTextColor(R.id.tv_guard_price_month, Color.parseColor(StringDecoder.decode("")));
        } else {
            helper.setBackgroundRes(R.id.ll_guard_price_month_bg, R.drawable.agora_guard_price_month_bg_unselect);
            helper.setTextColor(R.id.tv_guard_price_month, Color.parseColor(StringDecoder.decode("")));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
