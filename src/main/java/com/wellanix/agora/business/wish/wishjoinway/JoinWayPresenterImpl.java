/*
 * Loads the join-condition options from AnchorFightingService and hands any non-empty result to
 * the view's showSelectList. The view shows its loading indicator while the request runs. The
 * response passes through ResponseTransformers.dataTransformer before it reaches the observer, and
 * both the result path and the error path hide the loading view.
 */
package com.wellanix.agora.business.wish.wishjoinway;

import android.content.Context;

import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.AnchorWishSelectInfo;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class JoinWayPresenterImpl extends BaseMvpPresenter<JoinWayView> implements AnchorWishJoinWayPresenter {
    public JoinWayPresenterImpl(@NotNull Context context, @NotNull JoinWayView view) {
        super(context, view);
    }

    @Override
    public void loadSelectList() {
        mView.showLoadingView();

        Observable observable = AnchorFightingService.getWishSelectList(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""))
                .map(ResponseTransformers.dataTransformer());
        SimpleObserver<List<AnchorWishSelectInfo>> observer = new SimpleObserver<List<AnchorWishSelectInfo>>(mView) {
            @Override
            public void handleResult(List<AnchorWishSelectInfo> result) {
                JoinWayPresenterImpl.this.mView.hideLoadingView();
                // A null or empty result is dropped without a message, so the activity's
                // selectList stays null and saving later shows its toast.
                if (result != null && result.size() > 0) {
                    JoinWayPresenterImpl.this.mView.showSelectList(result);
                }
            }

            @Override
            public boolean isToastBusinessError() {
                return true;
            }

            @Override
            public void handleException(Throwable throwable, String resultCode, String resultMsg) {
                // Errors only hide the loading view here, so the condition list stays empty.
                JoinWayPresenterImpl.this.mView.hideLoadingView();
            }
        };
        observable.subscribeWith(observer);
        Disposable disposable = (Disposable) observer;
    }

}
