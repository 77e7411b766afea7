/*
 * Fetches an anchor's guard team from AnchorFightingService and passes the weekly top member and
 * the fan list to the view. Each load disposes the previous unfinished request, so only the latest
 * response reaches the view.
 */
package com.wellanix.agora.guard.child.teammember;

import android.content.Context;

import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.GetFansMemberRespBean;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class GuardTeamMemberPresenterImpl extends BaseMvpPresenter<GuardTeamMemberView>
        implements GuardTeamMemberPresenter {

    /**
     * Holds the observer of the most recent request so that the next load can cancel it.
     */
    Disposable pendingCall;
    private long pageNum;

    public GuardTeamMemberPresenterImpl(Context context, GuardTeamMemberView view) {
        super(context, view);
    }

    @Override
    public void loadMembers(String anchorId) {
        // Cancelling the stale request keeps a slower, older response from replacing a newer list
        // after quick refreshes.
        if (pendingCall != null && !pendingCall.isDisposed()) {
            pendingCall.dispose();
        }
        // The page is reset to 1 on every call, so only the first page is requested.
        pageNum = 1;
        Observable apicall = AnchorFightingService.getGuardTeam(anchorId, pageNum).map(ResponseTransformers.dataTransformer());
        SimpleObserver<GetFansMemberRespBean> callback = new SimpleObserver<GetFansMemberRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String errorCode, String errorMessage) {
                // On failure only the loading view is hidden; the list already shown stays as it
                // was.
                mView.hideLoadingView();
            }

            @Override
            public void handleResult(GetFansMemberRespBean data) {
                mView.hideLoadingView();
                mView.finishRefresh();
                // The week_top and fans_list fields are passed straight through; the view accepts
                // null for both.
                mView.showMemberList(data.getWeek_top(), data.getFans_list());
            }
        };
        apicall.subscribeWith(callback);

        // The observer itself is what gets disposed on the next load, cutting off its result
        // callbacks.
        pendingCall = (Disposable) callback;

    }
}
