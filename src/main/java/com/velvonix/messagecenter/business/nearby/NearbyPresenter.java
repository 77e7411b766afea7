/*
 * Loads nearby users page by page through MsgApi.getNearbyList and drives the View with the
 * results. init and refreshData reset the page to 1 and bump listGeneration. getMoreData advances
 * the page and captures the generation, so a load-more reply that started before a reset is
 * dropped with only showLoadMoreComplete. Every request's observer gets mCompositeDisposable from
 * the base presenter. init and getMoreData turn off the observer's toasts, so their errors appear
 * only as view states.
 */
package com.velvonix.messagecenter.business.nearby;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.GetNearbyListRespBean;
import com.syrevia.privatemodule.business.nearby.view.NearbyUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class NearbyPresenter extends BaseMvpPresenter<NearbyContract.View> implements NearbyContract.Presenter {
    /**
     * Holds the last page requested; it is 0 until init sets it to 1. Example: after init it is 1,
     * and load-more asks for 2. If that fails it drops back to 1, so the next attempt asks for
     * page 2 again.
     */
    private long mCurrentPageIndex;
    /**
     * Bumped by every init and refreshData. A load-more reply whose captured value differs belongs
     * to a list that has since been replaced.
     */
    private int listGeneration;
    private Disposable mDisposable;

    public NearbyPresenter(Context context, NearbyContract.View v) {
        super(context, v);
    }

    @Override
    public void getMoreData() {
        mCurrentPageIndex++;
        // Example: a load-more starts at generation 3 for page 2, then a refresh moves to
        // generation 4 and page 1. When the page-2 reply arrives it is not appended, and the
        // adapter is only released from its loading state.
        final int generation = listGeneration;

        MsgApi
                .getNearbyList(mCurrentPageIndex)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetNearbyListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // A stale failure leaves mCurrentPageIndex alone, because the reset has
                        // already set it to 1.
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.showLoadMoreFailed();
                        mCurrentPageIndex--;
                    }

                    @Override
                    public void handleResult(GetNearbyListRespBean getNearbyListRespBean) {
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        // Also clears any refresh indicator that is still showing.
                        mView.finishRefresh();
                        List<NearbyUser> nearbyUsers = new ArrayList<NearbyUser>(getNearbyListRespBean.getNearby_lists());
                        // An empty page counts as the end of the list. The page index stays
                        // advanced, and the adapter's end state stops further load-more calls.
                        if (null == nearbyUsers || nearbyUsers.isEmpty()) {
                            mView.showLoadMoreEnd();
                            return;
                        }
                        mView.showLoadMoreComplete();
                        mView.showByAddMoreList((ArrayList<NearbyUser>) nearbyUsers);
                    }

                    // Both toast flags are false, so errors reach the user only through
                    // showLoadMoreFailed.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void init() {
        // The page resets to 1 and the generation bump makes any in-flight load-more reply stale.
        mCurrentPageIndex = 1L;
        listGeneration++;

        mView.showInitLoadingView();

        MsgApi
                .getNearbyList(mCurrentPageIndex)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetNearbyListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // The observer's msg becomes the failure text, and the view's retry calls
                        // init again.
                        mView.showInitFailedView(msg);
                    }

                    @Override
                    public void handleResult(GetNearbyListRespBean getNearbyListRespBean) {
                        // The loading view is hidden before choosing between showing the list and
                        // the empty state.
                        mView.hideInitLoadingView();
                        List<NearbyUser> nearbyUsers = new ArrayList<NearbyUser>(getNearbyListRespBean.getNearby_lists());
                        if (null == nearbyUsers || nearbyUsers.isEmpty()) {
                            mView.showDataEmpty();
                            return;
                        }
                        mView.showList((ArrayList<NearbyUser>) nearbyUsers);
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void refreshData() {
        // Same reset as init, but the loading view is not shown; the pull-to-refresh indicator is
        // the only feedback.
        mCurrentPageIndex = 1L;
        listGeneration++;
        MsgApi
                .getNearbyList(mCurrentPageIndex)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetNearbyListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Stops the indicator and leaves the current list in place. The toast
                        // flags are not overridden here, so SimpleObserver's own defaults decide
                        // about toasts.
                        mView.finishRefresh();
                    }

                    @Override
                    public void handleResult(GetNearbyListRespBean getNearbyListRespBean) {
                        mView.finishRefresh();
                        mView.hideInitLoadingView();
                        List<NearbyUser> nearbyUsers = new ArrayList<NearbyUser>(getNearbyListRespBean.getNearby_lists());
                        // The list is replaced even when the reply is empty, then the empty state
                        // is shown on top of the cleared list.
                        mView.showList((ArrayList<NearbyUser>) nearbyUsers);
                        if (null == nearbyUsers || nearbyUsers.isEmpty()) {
                            mView.showDataEmpty();
                        }
                    }
                });
    }
}
