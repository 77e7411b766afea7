/*
 * Callbacks the recommend presenter uses to show focus and media lists, the initial loading, empty
 * and error states, refresh completion, and load-more completion, failure and end.
 */
package com.syrevia.privatemodule.business.recommend.presenter;

import com.welletec.base.mvp.BaseView;
import com.syrevia.privatemodule.bean.RecommendInfoResp;

import java.util.List;

public interface RecommendView extends BaseView {

    void showFocusList(List<RecommendInfoResp.FocusInfo> focusList);

    void showMediaList(List<RecommendInfoResp.ResourceInfo> mediaList);

    void appendMediaList(List<RecommendInfoResp.ResourceInfo> mediaList);

    void finishRefresh();

    void showInitError(String msg);

    void showDataEmpty();

    void showInitLoadingView();

    void hideInitLoadingView();

    void showLoadMoreComplete();

    void showLoadMoreFailed();

    void showLoadMoreEnd();
}
