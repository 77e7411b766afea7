/*
 * Fills each trumpet row with an icon and the item's name. When the name equals one decoded
 * string, the row shows a bundled default icon instead of loading the item's image URL.
 */
package com.wellanix.agora.trumpet;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.TrumpetBean;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

/**
 * 选择小喇叭列表
 */

public class TrumpetAdapter extends BaseQuickAdapter<TrumpetBean, BaseViewHolder> {
    public TrumpetAdapter() {
        super(R.layout.agora_layout_select_trumpet_pop_window_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrumpetBean item) {
        // The decoded constant sits on the left of equals, so a null name returns false and falls
        // to the URL branch.
        if (StringDecoder.decode("").equals(item.getName())) {
            ImageLoader.displayImage(mContext, R.mipmap.agora_ic_trumpet_normal, holder.getView(R.id.iv_trumpet));
        } else {
            ImageLoader.displayImage(mContext, item.getImg_url(), holder.getView(R.id.iv_trumpet));
        }
        holder.setText(R.id.tv_trumpet, item.getName());
    }
}
