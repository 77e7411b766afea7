/*
 * Loads a user's medal list through AnchorFightingService and moves the MedalListView through its
 * loading, failure, empty and list states. loadMedals shows loading and then subscribes with an
 * observer tied to the view and to the presenter's composite disposable. A null result is treated
 * as a failure and an empty list as the empty state. Any other list is passed to showMedals.
 */
package com.wellanix.agora.popup.medal;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellanix.agora.live.api.AnchorFightingService;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.alrirel.usermanager.model.MedalBean;

import java.util.List;

public class MedalListPresenter extends BaseMvpPresenter<MedalListView> implements MedalPresenter {

    /**
     * Holds the last result and is overwritten on each successful response.
     */
    private List<MedalBean> medals;

    @SuppressLint("HandlerLeak")
    public MedalListPresenter(Context context, MedalListView view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    @Override
    public void loadMedals(String target_id) {
        mView.showInitLoadingView();

        // The service response is mapped to a List<MedalBean> through ResponseTransformers before
        // the observer sees it.
        AnchorFightingService.getMedalList(target_id)
                .map(ResponseTransformers.<List<MedalBean>>dataTransformer())
                .subscribeWith(new SimpleObserver<List<MedalBean>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String errorCode, String message) {
                        // Errors go to the failure view with the given message. The two toast
                        // flags below return false.
                        mView.showInitFailedView(message);
                    }

                    @Override
                    public void handleResult(List<MedalBean> result) {
                        // Loading is hidden before the result is checked. The null branch then
                        // calls showInitFailedView, which makes the loading view visible again
                        // with its error state.
                        mView.hideInitLoadingView();
                        medals = result;
                        if (medals == null) {
                            mView.showInitFailedView(StringDecoder.decode(""));
                            return;
                        } else {
                            // For example, a list of 0 items goes to showEmptyView and returns,
                            // while a list of 3 goes on to showMedals.
                            if (medals.size() == 0) {
                                mView.showEmptyView();
                                return;
                            }
                        }

                        mView.showMedals(medals);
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
}
