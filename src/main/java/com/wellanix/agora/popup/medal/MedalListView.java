/*
 * Callbacks a medal-list presenter uses to put the screen into its loading, failure, empty or list
 * state.
 */
package com.wellanix.agora.popup.medal;

import com.welletec.base.mvp.BaseView;
import com.alrirel.usermanager.model.MedalBean;

import java.util.List;

public interface MedalListView extends BaseView {
    /**
     * 显示空页面
     */
    void showEmptyView();
    /**
     * 加载出初错了的时候，显示出错界面
     */
    void showInitFailedView(String message);
    /**
     * 加载数据的时候显示loading界面
     */
    void showInitLoadingView();

    /**
     * 取消数据加载时，loading界面
     */
    void hideInitLoadingView();

    /**
     * MedalListPresenter calls this only with a non-empty list, since it routes null and empty
     * results elsewhere.
     */
    void showMedals(List<MedalBean> data);
}
