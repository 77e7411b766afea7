package com.lanrelor.discovermodule.discover.child.recommend;

import com.welletec.base.mvp.BasePresenter;

/**
 * Implemented by the recommend grid's presenter; pages start at 1.
 */
public interface RecommendPresenterContract extends BasePresenter {

    // 加载第page页推荐视频
    void loadVideos(int page);
}
