/*
 * Presenter operations the recommend screen calls: initial load, paging, pull-to-refresh and
 * opening a live room.
 */
package com.galdalia.makefriend.business.home.child.recommend;

import com.welletec.base.mvp.BasePresenter;

public interface RecommendPresenterContract extends BasePresenter {
    void init();
    void getMoreData();
    void refreshData();
    void enterLiveRoom(String url);
}
