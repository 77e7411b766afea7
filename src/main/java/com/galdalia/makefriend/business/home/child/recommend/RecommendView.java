/*
 * Callbacks the recommend presenter drives: loading and failure states, replacing or appending the
 * user list, load-more footer states, the empty state, banners and ending a refresh. init uses the
 * loading callbacks, refreshData ends with finishRefresh, and getMoreData mostly uses the
 * load-more ones.
 */
package com.galdalia.makefriend.business.home.child.recommend;

import com.welletec.base.mvp.BaseView;
import com.galdalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.galdalia.makefriend.business.home.child.recommend.view.RecommendUser;

import java.util.ArrayList;
import java.util.List;

public interface RecommendView extends BaseView {
    void showInitLoadingView();
    void hideInitLoadingView();
    void showInitFailedView(String errMsg);
    void showList(ArrayList<RecommendUser> list);
    void showByAddMoreList(ArrayList<RecommendUser> list);
    void showLoadMoreComplete();
    void showLoadMoreFailed();
    void showLoadMoreEnd();
    void showDataEmpty();
    void showBanners(List<GetRecommendBannerListRespBean.BannerListsBean> banners);
    void finishRefresh();

}
