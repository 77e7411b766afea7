/*
 * Loads a user's contribution rank page by page into a ContributionListView. loadData restarts at
 * page 1 and replaces the list, while loadMore asks for the next page and appends it. Both methods
 * share the page and listGeneration fields. listGeneration lets a next-page reply that arrives
 * after a refresh be ignored.
 */
package com.prisavik.userinfo.mvp.contribution;

import android.content.Context;

import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.ContributionListRespBean;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.BaseObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;

import java.util.ArrayList;

public class ContributionListPresenterImpl extends BaseMvpPresenter<ContributionListView> implements ContributionListPresenter {

    /**
     * 当前加载的页数
     */
    private int page;

    /**
     * Raised by every refresh; a loadMore reply whose captured value differs belongs to an older
     * list and is discarded.
     */
    private int listGeneration;

    public ContributionListPresenterImpl(Context context, ContributionListView view) {
        super(context, view);
    }

    @Override
    public void loadFirstPage(String userId, String dateRange) {
        mView.showInitLoadingView();
        loadData(userId, dateRange);
    }

    @Override
    public void loadData(String userId, String dateRange) {
        page = 1;
        // Resetting the page first means the next loadMore asks for page 2. Bumping the generation
        // orphans any next-page request still in flight.
        listGeneration++;
        UserInfoApi.getContributionList(page, userId, dateRange).map(ResponseTransformers.<ContributionListRespBean>dataTransformer())
                .subscribe(new BaseObserver<ContributionListRespBean>(mView) {
                    @Override
                    public void handleResult(ContributionListRespBean bean) {
                        mView.finishRefresh();
                        mView.hideInitLoadingView();
                        // The user's own rank is shown only when the response carries one.
                        mView.showList(new ArrayList<ContributionItem>(bean.getRank_list()));
                        if (bean.getUser_rank() != null) {
                            mView.showUserRank(bean.getUser_rank());
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        mView.finishRefresh();
                        mView.showInitFailedView(msg);
                    }
                });
    }

    @Override
    public void loadMore(String userId, String dateRange) {
        page++;
        // For example, a refresh sets generation 3, then loadMore sends page 2 tagged 3, then
        // another refresh makes it 4. The page-2 reply then only ends the loading footer, and page
        // stays at the 1 that the refresh set.
        final int generation = listGeneration;
        UserInfoApi.getContributionList(page, userId, dateRange).map(ResponseTransformers.<ContributionListRespBean>dataTransformer())
                .subscribe(new BaseObserver<ContributionListRespBean>(mView) {
                    @Override
                    public void handleResult(ContributionListRespBean bean) {
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        // An empty page means there is no more data, so the footer switches to its
                        // end state.
                        if (bean.getRank_list().isEmpty()) {
                            mView.showLoadMoreEnd();
                        } else {
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList(new ArrayList<ContributionItem>(bean.getRank_list()));
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.showLoadMoreFailed();
                        // Rolls the page back so the next loadMore retries the same page; for
                        // example, a failed page 3 leaves page at 2, and the retry asks for 3
                        // again.
                        page--;
                    }
                });
    }
}
