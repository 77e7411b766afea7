/*
 * Binds each right of the selected tier to a grid cell with its name and icon. The fragment
 * replaces the whole list with setNewData whenever the tier changes, so this adapter keeps no
 * state of its own.
 */
package com.evdedex.agora.guard.child.guardknight;

import android.widget.ImageView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.JoinClubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

public class GuardPowerAdapter extends BaseQuickAdapter<JoinClubBean.Right_listEntity, BaseViewHolder> {

    public GuardPowerAdapter() {
        super(R.layout.agora_item_guard_power_icon);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final JoinClubBean.Right_listEntity item) {

        helper.setText(R.id.iv_power_name, item.getRight_name());
        ImageLoader.displayImage(mContext, item.getIcon_url(), (ImageView) helper.getView(R.id.iv_power_image));

    }
}
