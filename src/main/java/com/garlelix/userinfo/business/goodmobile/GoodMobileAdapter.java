/*
 * Adapter that puts each GoodMobileBean's fid in one grid cell and tracks a single selected
 * position, drawing that cell with the selected background and every other cell with the normal
 * one.
 */
package com.garlelix.userinfo.business.goodmobile;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.GoodMobileBean;

//好号码 适配器
public class GoodMobileAdapter extends BaseQuickAdapter<GoodMobileBean, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no cell is highlighted until the activity sets a
     * selection.
     */
    private int selectedPosition = -1;

    public GoodMobileAdapter() {
        super(R.layout.userinfo_item_good_number);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh rebinds every cell, so the cell selected before loses its highlight.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodMobileBean item) {
        helper.setText(R.id.tv_mobile_no,item.getFid());
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.rl_number_bg, R.mipmap.userinfo_lh_lhselbg_select);
        } else {
            helper.setBackgroundRes(R.id.rl_number_bg, R.mipmap.userinfo_lh_lhselbg_normal);
        }
        // Sends taps on the number text to the activity's OnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_mobile_no);
    }
}
