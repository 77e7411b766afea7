/*
 * Gives the banner widget rounded, center-cropped image views and loads each banner entry's image
 * into them. createImageView builds the view, and displayImage fills it later. displayImage casts
 * its object, so the banner's data list must hold BannerListsBean entries, or a ClassCastException
 * is thrown.
 */
package com.galdalia.makefriend.business.home.child.recommend.view;

import android.content.Context;
import android.widget.ImageView;

import com.galdalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * 自定义banner加载图片
 */

public class BannerImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        RoundedImageView image = new RoundedImageView(context);
        // The 15 dp corner radius is converted to pixels for the current screen density.
        image.setCornerRadius(DensityUtil.dp2px(context, 15));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    @Override
    public void displayImage(Context context, Object o, ImageView imgaeView) {
        GetRecommendBannerListRespBean.BannerListsBean banner = (GetRecommendBannerListRespBean.BannerListsBean) o;
        ImageLoader.displayImage(context, banner.getImages(), imgaeView);
    }
}
