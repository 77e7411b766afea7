/*
 * Fills each grid cell with one benefit entry's name and loads its icon URL into the image view
 * through ImageLoader.
 */
package com.evdedex.agora.guard.child.lovefans;

import android.widget.ImageView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.JoinClubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

public class FansPowerIconAdapter extends BaseQuickAdapter<JoinClubBean.Right_listEntity, BaseViewHolder> {
    public FansPowerIconAdapter() {
        super(R.layout.agora_item_fans_power_icon);

    }

    @Override
    protected void convert(BaseViewHolder helper, JoinClubBean.Right_listEntity item) {
        helper.setText(R.id.iv_power_name,item.getRight_name());
        ImageView imageView = helper.getView(R.id.iv_power_image);
        ImageLoader.displayImage(mContext,item.getIcon_url(),imageView);
    }
}
