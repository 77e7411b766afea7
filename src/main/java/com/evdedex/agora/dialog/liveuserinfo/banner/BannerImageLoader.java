/*
 * Supplies the image views for a banner widget. Each view is a rounded, center-cropped view, and
 * its picture is the small image URL of the LiveRoomBannerBean that is passed in as the path
 * object.
 */
package com.evdedex.agora.dialog.liveuserinfo.banner;

import android.content.Context;
import android.widget.ImageView;

import com.wellanix.agora.bean.LiveRoomBannerBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * 用于加载 Banner Image
 */

public class BannerImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        RoundedImageView iv = new RoundedImageView(context);
        // The 4 dp radius is converted to pixels for the screen density, so the rounding keeps the
        // same visual size on each screen.
        iv.setCornerRadius(DensityUtil.dp2px(context, 4.0F));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be a LiveRoomBannerBean, because any other type fails the cast with a
        // ClassCastException.
        ImageLoader.displayImage(context, ((LiveRoomBannerBean)path).getImages_small(), imageView);
    }
}
