/*
 * Presenter contract for the recommend screen, adding a single init entry point.
 */
package com.galdalia.makefriend.mvp.recommend;

import com.welletec.base.mvp.BasePresenter;

public interface RecommendPresenterContract extends BasePresenter {
    void init();
}
