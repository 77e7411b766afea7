/*
 * Callbacks the presenter drives: beauty option progress, filter intensity, and the room returned
 * after a successful create.
 */
package com.evdedex.business.openliveroom;

import com.wellanix.agora.bean.LiveProjectBean;
import com.weldetec.agora.bean.BeautyFilterItem;
import com.welletec.base.mvp.BaseView;

import livekit.core.feature.option.BeautyOption;

public interface OpenLiveRoomView extends BaseView {

    void setFilterIntensity(BeautyFilterItem beautyFilterItem, float progress);

    void setBeautyProgress(BeautyOption option, float value);

    void onRoomCreated(LiveProjectBean bean);
}
