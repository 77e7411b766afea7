/*
 * Holds the anchor's thank-you texts, one row each, and marks the selected row. Clicks on the
 * row's select, edit and delete views go to the item-child listener.
 */
package com.wellanix.agora.business.live.liveroom.thankuser;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdedex.R;

import java.util.List;

/**
 * The anchor's thank-you texts: the one selected is sent by the quick thanks; each can be edited
 * or deleted.
 */
public class ThankArticleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Adapter position of the selected row; it starts at 0, so the first text is selected until
     * changed.
     */
    private int selectedPosition;

    public ThankArticleAdapter(List<String> data) {
        super(R.layout.agora_item_thank_article, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every row so the old mark clears as well.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_article_text, item);
        // The mark is compared to the holder's adapter position, so it follows positions, not
        // texts.
        helper.getView(R.id.iv_default_select).setSelected(helper.getAdapterPosition() == selectedPosition);
        helper.addOnClickListener(R.id.iv_default_select);
        helper.addOnClickListener(R.id.tv_editor);
        helper.addOnClickListener(R.id.tv_delete_button);
    }
}
