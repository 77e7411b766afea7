/*
 * Binds each gift record to one grid cell, loading its image and filling the name, price text and
 * count; MyGiftListActivity creates it only once its fetched list is non-empty.
 */
package com.garlelix.userinfo.business.child.mygiftlist;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;
import com.velvonix.messagecenter.bean.AvchatGiftData;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<AvchatGiftData, BaseViewHolder> {

    public GiftAdapter(Context mContext, List<AvchatGiftData> data) {
        super(R.layout.userinfo_item_mygift, data);
        // Stores the context in the inherited field that convert later passes to ImageLoader.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, AvchatGiftData item) {
        ImageLoader.displayImage(mContext, item.getImages(), helper.getView(R.id.gift_img));
        helper.setText(R.id.gift_name, item.getName());
        helper.setText(R.id.gift_price, item.getPrice_text());
        helper.setText(R.id.tv_gift_num, item.getGift_num() + "");
    }

}
