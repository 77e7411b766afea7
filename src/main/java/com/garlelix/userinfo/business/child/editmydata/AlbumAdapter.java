/*
 * Binds each album image url to an ImageView through ImageLoader, one thumbnail cell per string in
 * the list.
 */
package com.garlelix.userinfo.business.child.editmydata;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;

/**
 * 编辑资料页的相册缩略图
 */
public class AlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AlbumAdapter(Context context) {
        super(R.layout.userinfo_item_edit_album);
        // Sets the base adapter's mContext up front, since convert passes it to ImageLoader for
        // every cell.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        ImageLoader.displayImage(mContext, url, (ImageView) helper.getView(R.id.iv_edit_album));
    }
}
