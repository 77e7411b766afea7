package com.lanrelor.discovermodule.discover.child.myvideo;

import com.welletec.base.mvp.BasePresenter;

/**
 * Called by the own-video grid with page 1, then each following page.
 */
public interface MyVideoPresenterContract extends BasePresenter {

    // 加载自己发布的第page页视频
    void loadVideos(int page);
}
