/*
 * Binds each picked LocalMedia to a row of the item layout and loads its compressed path into the
 * row's image.
 */
package com.garlelix.userinfo.business.authentication;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;

public class ImagesUpdateAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public ImagesUpdateAdapter(){
        super(R.layout.userinfo_item_images_update);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        String url = item.getCompressPath();
        ImageLoader.displayImage(mContext, url, (ImageView)helper.getView(R.id.iv_image));
        // The image is registered as a child click target, so taps reach the adapter's item-child
        // click callback.
        helper.addOnClickListener(R.id.iv_image);
    }
}
