/*
 * The screen side of the paged contribution rank: first-load loading and failure views, the end of
 * pull-to-refresh, replacing or appending rows, the load-more footer's states and the user's own
 * rank.
 */
package com.prisavik.userinfo.mvp.contribution;

import com.garlelix.userinfo.bean.ContributionListRespBean;
import com.welletec.base.mvp.BaseView;

import java.util.ArrayList;

public interface ContributionListView extends BaseView {
    void showInitLoadingView();

    void hideInitLoadingView();

    void finishRefresh();

    void showList(ArrayList<ContributionItem> list);

    void showByAddMoreList(ArrayList<ContributionItem> list);

    void showLoadMoreEnd();

    void showLoadMoreFailed();

    void showInitFailedView(String errorMsg);

    void showLoadMoreComplete();

    void showUserRank(ContributionListRespBean.UserRank rank);
}
