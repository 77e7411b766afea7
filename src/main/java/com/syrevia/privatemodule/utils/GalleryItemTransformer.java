/*
 * Scales each gallery item by 1 - 0.2·|fraction|: fraction 0 keeps full size, ±0.5 gives 0.9 and
 * ±1 gives 0.8.
 */
package com.syrevia.privatemodule.utils;

import android.view.View;

import com.ixbelio.uikit.GalleryLayoutManager;

/**
 * 画廊列表的条目变换: 离中心越远缩得越小
 */
public class GalleryItemTransformer implements GalleryLayoutManager.ItemTransformer {

    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float scale = 1 - 0.2f * Math.abs(fraction);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
