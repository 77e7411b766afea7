/*
 * Renders one row per JoinClubBean with its name, remark and icon, and highlights a single
 * selected row. The selected index lives only in this adapter: the fragment sets it on clicks and
 * reads it back when joining.
 */
package com.evdedex.agora.guard.child.guardknight;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.JoinClubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

public class GuardDetailAdapter extends BaseQuickAdapter<JoinClubBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is highlighted before any click.
     */
    private int selectedPosition = 0;

    public GuardDetailAdapter() {
        super(R.layout.agora_item_guard_detail_list);
    }

    /**
     * Rebinds every row because both the old and the new selected row must switch background and
     * check-mark visibility.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final JoinClubBean item) {
        RelativeLayout rlbg = helper.getView(R.id.rl_guard_detail_bg);
        ImageView icon = helper.getView(R.id.guard_detail_icon);
        helper.setText(R.id.tv_guard_knight_name, item.getName());
        helper.setText(R.id.tv_guard_knight_remark, item.getRemark());
        ImageLoader.displayImage(mContext, item.getIcon_url(), (ImageView) helper.getView(R.id.guard_detail_icon));
        // Checked against getAdapterPosition on each bind, and both branches set the background
        // and the visibility, so a recycled holder takes the style of its current position.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.rl_guard_detail_bg, R.drawable.agora_guard_detail_bg_corner_8);
            helper.getView(R.id.guard_detail_select_icon).setVisibility(View.VISIBLE);
        } else {
            helper.setBackgroundRes(R.id.rl_guard_detail_bg, R.drawable.agora_guard_detail_bg_unselect);
            helper.getView(R.id.guard_detail_select_icon).setVisibility(View.GONE);
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
