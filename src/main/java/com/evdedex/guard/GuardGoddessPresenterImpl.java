/*
 * Sends the two requests through AnchorFightingService, unwraps each response with
 * ResponseTransformers.dataTransformer and handles it in a SimpleObserver built with mView and
 * mCompositeDisposable. A successful load hides the loading view and hands the data to the view. A
 * successful quit shows a toast and closes the page.
 */
package com.evdedex.guard;

import android.content.Context;

import com.wellanix.agora.bean.FansMainPageRespBean;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.dralefen.StringDecoder;

public class GuardGoddessPresenterImpl extends BaseMvpPresenter<GuardGoddessView> implements GuardGoddessPresenter {


    public GuardGoddessPresenterImpl(Context context, GuardGoddessView view) {
        super(context, view);
    }

    @Override
    public void loadFansMainPage(String targetUserId) {
        AnchorFightingService.getFansMainPage(targetUserId).map(ResponseTransformers.dataTransformer()).subscribeWith(new SimpleObserver<FansMainPageRespBean>(mView, mCompositeDisposable) {

            @Override
            public void handleResult(FansMainPageRespBean data) {
                // The loading view is hidden before the data is shown, and the failure path hides
                // it too, so it does not stay up either way.
                mView.hideLoadingView();
                mView.showFansMainPage(data);
            }

            @Override
            public void handleException(Throwable th, String code, String msg) {
                // Only the loading view is hidden, so the header keeps whatever it showed before.
                mView.hideLoadingView();
            }

        });
    }

    @Override
    public void quitClub(String targetUserId) {
        AnchorFightingService.quitFansClub(targetUserId).map(ResponseTransformers.dataTransformer()).subscribeWith(new SimpleObserver<Void>(mView, mCompositeDisposable) {

            @Override
            public void handleResult(Void data) {
                // The toast comes before closing the page.
                mView.toastMessage(StringDecoder.decode(""));
                mView.closeCurrPage();
            }

            // This override adds no handling, so the view is not told about a failed quit here.
            @Override
            public void handleException(Throwable th, String code, String msg) {
            }

        });
    }

}
