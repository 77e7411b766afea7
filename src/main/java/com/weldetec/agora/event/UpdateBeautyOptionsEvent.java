/*
 * Mutable event that carries a beauty options item or a filter item, with the type field saying
 * which one applies. Nothing here ties the type value to the item that was set.
 */
package com.weldetec.agora.event;

import com.weldetec.agora.bean.BeautyFilterItem;
import com.weldetec.agora.bean.BeautyOptionsItem;

public class UpdateBeautyOptionsEvent {

    /**
     * Values for type, which stays 0, TYPE_BEAUTY_OPTIONS, until setType is called.
     */
    public static final int TYPE_BEAUTY_OPTIONS = 0;
    public static final int TYPE_BEAUTY_FILTER = 1;

    private int type;
    private BeautyOptionsItem beautyOptionsItem;
    private BeautyFilterItem beautyFilterItem;

    public BeautyFilterItem getBeautyFilterItem() {
        return beautyFilterItem;
    }

    public BeautyOptionsItem getBeautyOptionsItem() {
        return beautyOptionsItem;
    }

    public int getType() {
        return type;
    }

    public void setBeautyFilterItem(BeautyFilterItem beautyFilterItem) {
        this.beautyFilterItem = beautyFilterItem;
    }

    public void setBeautyOptionsItem(BeautyOptionsItem beautyOptionsItem) {
        this.beautyOptionsItem = beautyOptionsItem;
    }

    public void setType(int type) {
        this.type = type;
    }

}
