/*
 * Binds each medal's icon and name into a grid cell and dims any medal whose status is not 1.
 */
package com.wellanix.agora.popup.medal.adapter;

import com.alrirel.usermanager.model.MedalBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdedex.agora.R;
import com.gartatia.tool.ImageLoader;

/**
 * Medals in a grid: picture and name, dimmed while the medal is not won.
 */
public class MedalListAdapter extends BaseQuickAdapter<MedalBean, BaseViewHolder> {

    public MedalListAdapter() {
        super(R.layout.agora_item_medal);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalBean item) {
        ImageLoader.displayImage(mContext, item.getIcon(), helper.getView(R.id.iv_medal_icon));
        helper.setText(R.id.tv_medal_name, item.getName());
        // Status 1 shows the icon fully opaque, and any other value, including 0, shows it at 0.4.
        // The alpha is set on every bind so that a recycled cell never keeps an older medal's
        // dimming.
        helper.getView(R.id.iv_medal_icon).setAlpha(item.getStatus() == 1 ? 1f : 0.4f);
    }
}
