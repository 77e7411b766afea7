/*
 * Loads the anchor's current wish record from the service and hands it to the view, and checks a
 * filled-in record before sending it as a create request. Both calls show the view's loading state
 * first and hide it when a result or an error arrives. A successful create posts a WebEvent on the
 * default EventBus and closes the page.
 */
package com.evdedex.business.wish;

import android.content.Context;
import android.text.TextUtils;

import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.AnchorWishRecordInfo;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.webview.event.WebEvent;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.gartatia.tool.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class WishPresenterImpl extends BaseMvpPresenter<WishView> implements WishPresenter {

    public WishPresenterImpl(@NotNull Context context, @NotNull WishView mView) {
        super(context, mView);
    }

    @Override
    public void init() {
        mView.showLoadingView();
        // The response is unwrapped by dataTransformer before it reaches handleResult.
        Disposable disposable = AnchorFightingService.getWishRecord().map(ResponseTransformers.dataTransformer()).subscribeWith(new SimpleObserver<AnchorWishRecordInfo>(mView) {
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                // An error only ends the loading state; the screen keeps its empty record.
                WishPresenterImpl.this.mView.hideLoadingView();
            }

            @Override
            public void handleResult(AnchorWishRecordInfo baseResultBean) {
                WishPresenterImpl.this.mView.hideLoadingView();
                // A null record is skipped, so the view keeps what it already shows.
                if (baseResultBean != null) {
                    WishPresenterImpl.this.mView.showWishInfo(baseResultBean);
                }
            }
        });
    }


    @Override
    public void submitWish(AnchorWishRecordInfo wishInfo) {
        //参与方式null
        if (TextUtils.isEmpty(wishInfo.getJoin_type())) {
            // Join type is required; each failed check shows a toast and returns before any
            // request is made.
            ToastUtils.showToast(mContext, StringDecoder.decode(""));
            return;
        }

        //参与范围
        if (TextUtils.isEmpty(wishInfo.getScope())) {
            // Scope is required in the same way.
            ToastUtils.showToast(mContext, StringDecoder.decode(""));
            return;
        }

        //有了奖品ID，就要奖品的数量
        if (!TextUtils.isEmpty(wishInfo.getPrize_id())) {
            if (TextUtils.isEmpty(wishInfo.getPrize_num())) {
                ToastUtils.showToast(mContext, StringDecoder.decode(""));
                return;
            }
        }
        mView.showLoadingView();
        // Arguments go in the order the service method takes them; unset values are passed as they
        // are.
        AnchorFightingService.createWish(
                wishInfo.getPrize_id(),
                wishInfo.getPrize_num(),
                wishInfo.getScope(),
                wishInfo.getJoin_type(),
                wishInfo.getJoin_gift_id(),
                wishInfo.getOpen_gift_num(),
                wishInfo.getDelay_time(),
                wishInfo.getJoin_second_gift_id()
        ).subscribe(new Observer<BaseNewRespBean<Void>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NotNull Throwable e) {
                // A transport error hides the loading state but shows no message.
                e.printStackTrace();
                mView.hideLoadingView();
            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<Void> baseRespModel) {
                mView.hideLoadingView();
                mView.toastMessage(baseRespModel.getMessage());
                // The message is toasted whatever the code. Only code 200 counts as created and
                // closes the page; any other code leaves the form open for another try.
                if (baseRespModel.getCode() == 200) {
                    EventBus.getDefault().post(new WebEvent(0));
                    mView.closeCurrPage();
                }

            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }
        });

    }


}
