/*
 * The contract for one user's paged contribution rank over a date range: a first load with a
 * loading view, a refresh, and the next page.
 */
package com.prisavik.userinfo.mvp.contribution;

import com.welletec.base.mvp.BasePresenter;

public interface ContributionListPresenter extends BasePresenter {
    /**
     * 加载第一页
     */
    void loadFirstPage(String userId, String dateRange);

    /**
     * 刷新
     */
    void loadData(String userId, String dateRange);

    /**
     * 加载下一页
     */
    void loadMore(String userId, String dateRange);
}
