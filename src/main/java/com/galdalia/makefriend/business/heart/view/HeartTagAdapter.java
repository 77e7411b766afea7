/*
 * Shows each personal tag string as a text chip whose background cycles through three drawables by
 * adapter position.
 */
package com.galdalia.makefriend.business.heart.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.R;

import java.util.List;

import org.jetbrains.annotations.Nullable;

class HeartTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HeartTagAdapter(@Nullable List<String> data) {
        super(R.layout.makefriend_layout_item_heart_select_tag, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Position modulo 3 picks the background: positions 0, 3 and 6 get the first drawable,
        // positions 1 and 4 the second, and positions 2 and 5 the third.
        int pos = helper.getAdapterPosition() % 3;
        if (pos == 0) {
            helper.setBackgroundRes(R.id.textView, R.drawable.makefriend_tags_bg_01);
        } else if (pos == 1) {
            helper.setBackgroundRes(R.id.textView, R.drawable.makefriend_tags_bg_02);
        } else {
            helper.setBackgroundRes(R.id.textView, R.drawable.makefriend_tags_bg_03);
        }
        helper.setText(R.id.textView, item);
    }
}
