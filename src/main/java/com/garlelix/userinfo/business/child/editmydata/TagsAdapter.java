/*
 * Binds each tag string as the text of one cell. No click or selection handling lives in this
 * adapter.
 */
package com.garlelix.userinfo.business.child.editmydata;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;

/**
 * 编辑资料页的我的标签
 */
public class TagsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TagsAdapter(Context context) {
        super(R.layout.userinfo_item_edit_tag);
        // mContext is set here in the same way as in AlbumAdapter, though convert itself does not
        // use it.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String tag) {
        helper.setText(R.id.tv_edit_tag, tag);
    }
}
