package com.evdedex.agora.dialog.liveuserinfo.banner;

import com.welletec.base.mvp.BasePresenter;

/**
 * 直播间Banner数据展示
 */

public interface LiveBannerPresenter extends BasePresenter {

    /**
     * 加载对应的 Banners
     * @param roomId RoomId
     */
    void loadBanners(String roomId);
}
