/*
 * Renders level tab labels and highlights the tab at selectedPosition with its own background and
 * text color, leaving the rest in the default style. Callers move the highlight with
 * setSelectedPosition, which rebinds every row.
 */
package com.garvidor.pay.welfare.levelwelfare;

import android.graphics.Color;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;

import java.util.List;

public class LevelTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Adapter position of the highlighted tab, starting at the first one, and a value outside the
     * list leaves every tab in the default style.
     */
    private int selectedPosition = 0;

    public LevelTabAdapter(final List<String> datas) {
        super(R.layout.pay_item_level_card_tab, datas);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is needed so the previously selected row is rebound back to the default
        // style as well.
        notifyDataSetChanged();
    }

    @Override protected void convert(BaseViewHolder hel, String item) {
        hel.setText(R.id.tv_tab_name, item);
        if (hel.getAdapterPosition() == selectedPosition) {
            hel.setBackgroundRes(R.id.tv_tab_name, R.drawable.pay_rect_corner_level_tab_selected)
               .setTextColor(R.id.tv_tab_name, Color.parseColor(StringDecoder.decode("")));
        } else {
            hel.setBackgroundRes(R.id.tv_tab_name, R.drawable.pay_rect_corner_level_tab_defult)
               .setTextColor(R.id.tv_tab_name, Color.parseColor(StringDecoder.decode("")));
        }
    }
}
