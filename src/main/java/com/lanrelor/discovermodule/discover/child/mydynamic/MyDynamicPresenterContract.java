package com.lanrelor.discovermodule.discover.child.mydynamic;

import com.welletec.base.mvp.BasePresenter;

/**
 * Called by the own-posts fragment with page 1 first, then successive pages.
 */
public interface MyDynamicPresenterContract extends BasePresenter {

    // 加载自己发布的第page页动态
    void loadDynamics(int page);
}
