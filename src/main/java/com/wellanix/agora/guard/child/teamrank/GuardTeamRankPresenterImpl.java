/*
 * Fetches a club's fan ranking from AnchorFightingService as an RxJava Observable and unwraps it
 * with the data transformer. Results are reported to GuardTeamRankView. On both success and
 * failure the refresh stops and the loading view is hidden; on success showRankInfo then receives
 * the self entry and the list. Only the latest request is kept live.
 */
package com.wellanix.agora.guard.child.teamrank;

import android.content.Context;

import com.wellanix.agora.bean.GetFansRankListRespBean;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class GuardTeamRankPresenterImpl extends BaseMvpPresenter<GuardTeamRankView> implements GuardTeamRankPresenter {
    public GuardTeamRankPresenterImpl(Context context, GuardTeamRankView mView) {
        super(context, mView);
    }

    /**
     * Holds the observer of the latest request, so the next call can cancel it.
     */
    Disposable disposable;
    // Request and return result
    @Override
    public void loadFansRankList(String club_id) {
        // Disposing the earlier request means its late response cannot overwrite newer data.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        Observable getFansRankListRespBeanApiCall = AnchorFightingService.fetchFansRankList(club_id)
                .map(ResponseTransformers.dataTransformer());

        // The observer is built with the view and the presenter's composite disposable.
        SimpleObserver simpleObserver = new SimpleObserver<GetFansRankListRespBean>(mView,mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                mView.finishRefresh();
                // 异常情况下隐藏加载页面
                mView.hideLoadingView();
            }

            @Override
            public void handleResult(GetFansRankListRespBean getFansRankListRespBean) {
                // The refresh indicator and loading view are cleared before the data is shown.
                mView.finishRefresh();

                mView.hideLoadingView();
                mView.showRankInfo(getFansRankListRespBean.getSelf(),getFansRankListRespBean.getList());
            }

        };
        getFansRankListRespBeanApiCall.subscribeWith(simpleObserver);
        // The observer is stored after subscribing so that the next loadFansRankList call can
        // dispose it.
        disposable = (Disposable) simpleObserver;
    }
}
