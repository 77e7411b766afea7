/*
 * Callbacks through which the banner presenter drives the dialog. They cover the list data and the
 * show, fail and hide states of the first loading view.
 */
package com.evdedex.agora.dialog.liveuserinfo.banner;

import com.wellanix.agora.bean.LiveRoomBannerBean;
import com.welletec.base.mvp.BaseView;

import java.util.List;

/**
 * 直播间Banner数据展示
 */

public interface LiveBannerView extends BaseView {

    /**
     * 显示Banner列表
     * @param banners LiveRoomBannerBean 直播间配置的Banner列表
     */
    void setBanners(List<LiveRoomBannerBean> banners);

    void showInitLoadingView();

    /**
     * The message is shown in the error state, together with a retry action.
     */
    void showInitFailedView(String message);

    void hideInitLoadingView();

}
