/*
 * Binds medal entries to list rows showing the gift icon, name and price. A row shows a user
 * avatar only when the item has one. Every row shows or hides its shadow view according to the
 * constructor flag.
 */
package com.evdedex.dialog.liveuserinfo;

import android.text.TextUtils;
import android.widget.ImageView;

import com.evdedex.R;
import com.wellanix.agora.bean.MedalInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

public class MedalAdapter2 extends BaseQuickAdapter<MedalInfo, BaseViewHolder> {
    private boolean showShadow;

    public MedalAdapter2(boolean showShadow) {
        super(R.layout.agora_item_media_big);
        this.showShadow = showShadow;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalInfo item) {
        ImageView iv_media_icon = helper.getView(R.id.iv_media_icon);
        ImageLoader.displayImage(mContext, item.getGift_icon(), iv_media_icon);
        helper.setText(R.id.tv_name, item.getGift_name());
        helper.setText(R.id.tv_price, item.getGift_price());
        // With false, setGone hides the view as GONE, so a row without an avatar URL leaves no
        // gap.
        if (TextUtils.isEmpty(item.getUser_avatar())) {
            helper.setGone(R.id.iv_avatar, false);
        } else {
            helper.setGone(R.id.iv_avatar, true);
            ImageView iv_avatar = helper.getView(R.id.iv_avatar);
            ImageLoader.displayImage(mContext, item.getUser_avatar(), iv_avatar);
        }
        // The shadow is visible when showShadow is true and gone otherwise.
        helper.setGone(R.id.v_shadow, showShadow);

    }
}
