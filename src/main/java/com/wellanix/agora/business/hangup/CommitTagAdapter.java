/*
 * Shows tag items as clickable chips and styles each one by whether its id is in the selected-id
 * list. setSelectedIds swaps that list and redraws every row, and each chip carries its id as its
 * view tag so the owner's child-click handler can tell which tag was tapped.
 */
package com.wellanix.agora.business.hangup;

import android.graphics.Color;

import com.evdedex.R;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommitTagAdapter extends BaseQuickAdapter<InfoData.TagItem, BaseViewHolder> {

    /**
     * Starts empty. After setSelectedIds it is the caller's list object, not a copy, so later
     * changes the caller makes show on the next redraw.
     */
    private List<Integer> selectedIds;

    public CommitTagAdapter(List<InfoData.TagItem> data) {
        super(R.layout.agora_item_commit_tag, data);
        selectedIds = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoData.TagItem item) {
        helper.setText(R.id.textView, item.getText());
        helper.setTag(R.id.textView, item.getId());
        if (selectedIds.contains(item.getId())) {
            helper.setTextColor(R.id.textView, Color.parseColor(StringDecoder.decode("")));
            helper.setBackgroundRes(R.id.textView, R.drawable.agora_yellow_tags_bg);
        } else {
            helper.setTextColor(R.id.textView, Color.parseColor(StringDecoder.decode("")));
            helper.setBackgroundRes(R.id.textView, R.drawable.agora_white_tags_bg);
        }
        helper.addOnClickListener(R.id.textView);
    }

    public void setSelectedIds(List<Integer> ids) {
        this.selectedIds = ids;
        notifyDataSetChanged();
    }
}
