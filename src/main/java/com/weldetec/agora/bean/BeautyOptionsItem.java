/*
 * Pairs a BeautyOption with a float level. Both fields are final and set once in the constructor,
 * so a changed level means building a new item.
 */
package com.weldetec.agora.bean;

import livekit.core.feature.option.BeautyOption;

/**
 * A beauty option and the level it is set to.
 */
public class BeautyOptionsItem {
    private final BeautyOption beautyOptionTabItem;
    private final float progress;

    public BeautyOptionsItem(BeautyOption beautyOptionTabItem, float progress) {
        this.beautyOptionTabItem = beautyOptionTabItem;
        this.progress = progress;
    }

    public BeautyOption getBeautyOptionTabItem() {
        return beautyOptionTabItem;
    }

    public float getProgress() {
        return progress;
    }
}
