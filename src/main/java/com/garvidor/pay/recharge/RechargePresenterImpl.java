/*
 * Loads the recharge page and creates orders. Each call shows the loading view, calls PayApi2,
 * unwraps the response data with ResponseTransformers.dataTransformer and hands the result to the
 * view. The loading view is hidden on both the success and the error path. Errors reach no other
 * view method here. Each observer is built with mView and mCompositeDisposable, the container held
 * by the base presenter.
 */
package com.garvidor.pay.recharge;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.garvidor.pay.api.PayApi2;
import com.garvidor.pay.bean.GetRechargeInfoRespBean;
import com.garvidor.pay.bean.PayInfoResp;

/**
 * 充值页：加载余额与档位，创建充值订单
 */
public class RechargePresenterImpl extends BaseMvpPresenter<RechargeView> implements RechargePresenter {

    public RechargePresenterImpl(Context context, RechargeView view) {
        super(context, view);
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is ignored; the
     * observer receives mCompositeDisposable instead.
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadRechargeInfo() {
        mView.showLoadingView();
        PayApi2.getRechargeInfo()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetRechargeInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(GetRechargeInfoRespBean resp) {
                        mView.hideLoadingView();
                        mView.showRechargeInfo(resp);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void createPayOrder(String payUrl, int channelType, String originId, String originMode, String rechargeId, String uid, String paymentType) {
        mView.showLoadingView();
        PayApi2.createPayOrder(payUrl, channelType, originId, originMode, rechargeId, uid, paymentType)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<PayInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(PayInfoResp resp) {
                        mView.hideLoadingView();
                        mView.handlePayInfo(resp);
                    }
                });
    }
}
