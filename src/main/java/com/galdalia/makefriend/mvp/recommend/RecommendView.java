/*
 * Callbacks RecommendPresenter uses to show the loading, failure, empty, tip and list states of
 * the recommend screen.
 */
package com.galdalia.makefriend.mvp.recommend;

import com.welletec.base.mvp.BaseView;
import com.galdalia.makefriend.bean.GetRecommendUserListRespBean;

import java.util.List;

public interface RecommendView extends BaseView {

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String msg);

    void showDataEmpty();

    void showRecommendList(List<GetRecommendUserListRespBean.ListsBean> list);

    void showTip(String tip);
}
