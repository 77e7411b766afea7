/*
 * Image engine for the picture selector library. It sends every load, whether full image, folder
 * cover or grid thumbnail, through ImageLoader.displayImage into the given ImageView.
 */
package com.luck.picture.lib;

import android.content.Context;
import android.widget.ImageView;

import com.gartatia.tool.ImageLoader;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图库加载图片：served PictureSelector 要求设置图片引擎，交给 ImageLoader
 */
public class PictureImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.displayImage(context, url, imageView);
    }

    /**
     * The long-image variant draws into imageView with the same single call.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        ImageLoader.displayImage(context, url, imageView);
    }

    /**
     * Folder covers and grid thumbnails get no separate sizing; all four paths share one call.
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        ImageLoader.displayImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        ImageLoader.displayImage(context, url, imageView);
    }
}
