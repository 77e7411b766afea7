/*
 * Loads pages of nearby users from ContentRepository and drives a NearbyView. init and refreshData
 * both reset to page 1 and bump listGeneration. getMoreData advances page before requesting and
 * captures the current generation, so a next-page response that arrives after a reset is
 * discarded. Each request maps the response through ResponseTransformers.dataTransformer and is
 * observed by a SimpleObserver built with the view and mCompositeDisposable.
 */
package com.syrevia.privatemodule.business.nearbylist;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.syrevia.privatemodule.api.ContentRepository;
import com.velvonix.messagecenter.bean.GetNearbyListRespBean;

import java.util.ArrayList;
import java.util.List;

public class NearbyPresenter extends BaseMvpPresenter<NearbyView> implements NearbyPresenterContract {

    /**
     * The last page requested: 1 after a reset. getMoreData increments it before sending and
     * decrements it when a current-generation request fails.
     */
    private long page;

    /**
     * Counts list resets; an in-flight getMoreData whose captured value differs from this one
     * belongs to a replaced list.
     */
    private int listGeneration;

    public NearbyPresenter(Context applicationContext, NearbyView nearbyView) {
        super(applicationContext, nearbyView);
    }

    @Override
    public void getMoreData() {
        page++;
        final int generation = listGeneration;
        ContentRepository.fetchNearbyList(page)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetNearbyListRespBean>(mView, mCompositeDisposable) {
                    // Error toasts are off here; failures reach the user through
                    // showLoadMoreFailed instead.
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Example: after init, page is 1, and getMoreData makes it 2. A refresh
                        // then sets page to 1 and bumps the generation. If the old page-2 request
                        // now fails, decrementing would leave page at 0. So the stale result is
                        // dropped and only the adapter's pending load-more state is closed.
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.showLoadMoreFailed();
                        // Rolling back makes the next load-more ask for the same page again, for
                        // example 2 rather than 3.
                        page--;
                    }

                    @Override
                    public void handleResult(GetNearbyListRespBean getNearbyListRespBean) {
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.finishRefresh();
                        List list = getNearbyListRespBean.getNearby_lists();
                        if (list == null || list.isEmpty()) {
                            mView.showLoadMoreEnd();
                        } else {
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList((ArrayList) list);
                        }
                    }

                });
    }

    @Override
    public void init() {
        page = 1L;
        listGeneration++;
        mView.showInitLoadingView();
        ContentRepository.fetchNearbyList(page)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetNearbyListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Shows the error with a retry that calls init again; no toast appears,
                        // since both toast flags return false.
                        mView.showInitFailedView(msg);
                    }

                    @Override
                    public void handleResult(GetNearbyListRespBean getNearbyListRespBean) {
                        mView.hideInitLoadingView();
                        List nearbyUsers = getNearbyListRespBean.getNearby_lists();
                        if (nearbyUsers == null || nearbyUsers.isEmpty()) {
                            mView.showDataEmpty();
                        } else {
                            mView.showList((ArrayList) nearbyUsers);
                        }
                    }
                });
    }

    @Override
    public void refreshData() {
        // Unlike init, this shows no loading view, and its toast flags keep SimpleObserver's
        // defaults.
        page = 1L;
        listGeneration++;
        ContentRepository.fetchNearbyList(page)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetNearbyListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // finishRefresh is called in both callbacks, so the refresh header closes
                        // whether the request fails or succeeds.
                        mView.finishRefresh();
                    }

                    @Override
                    public void handleResult(GetNearbyListRespBean getNearbyListRespBean) {
                        mView.finishRefresh();
                        mView.hideInitLoadingView();
                        List nearbyUsers = getNearbyListRespBean.getNearby_lists();
                        // The adapter receives the list even when it is null or empty, so old rows
                        // are replaced before showDataEmpty switches to the empty state.
                        mView.showList((ArrayList) nearbyUsers);
                        if (nearbyUsers == null || nearbyUsers.isEmpty()) {
                            mView.showDataEmpty();
                        }
                    }
                });
    }
}
