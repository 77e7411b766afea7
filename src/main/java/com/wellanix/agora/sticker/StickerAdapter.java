/*
 * Shows each sticker's image, its price followed by the user unit, and its name, and gives one row
 * a different background to mark it as selected. The selected index lives in this adapter. Each
 * call to convert compares the row's adapter position with it. Taps on the background view go out
 * through the base adapter's child-click listener, so the owner decides which row becomes
 * selected.
 */
package com.wellanix.agora.sticker;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.StickerSelectBean;
import com.welletec.base.utils.BrandText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

/**
 * 贴纸列表
 */

public class StickerAdapter extends BaseQuickAdapter<StickerSelectBean, BaseViewHolder> {
    /**
     * The value -1 matches no adapter position, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public StickerAdapter() {
        super(R.layout.agora_item_sticker);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds both the previously selected row and the new one, so the old
        // highlight is cleared.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, StickerSelectBean item) {
        ImageLoader.displayImage(mContext, item.getImages(), holder.getView(R.id.iv_sticker_icon));
        holder.setText(R.id.tv_sticker_price, item.getPrice() + BrandText.getInstance().getUserUnit());
        holder.setText(R.id.tv_sticker_name, item.getName());
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.setBackgroundRes(R.id.rl_sticker_bg, R.drawable.agora_sticker_bg);
        } else {
            holder.setBackgroundRes(R.id.rl_sticker_bg, R.drawable.agora_sticker_unselect_bg);
        }
        holder.addOnClickListener(R.id.rl_sticker_bg);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
