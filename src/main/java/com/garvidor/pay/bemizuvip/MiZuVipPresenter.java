/*
 * Loads plan data and creates payment orders for the membership screen, and reports both through
 * PayInfoView. Each call shows the loading view, unwraps the API response with dataTransformer,
 * and subscribes through a SimpleObserver given mCompositeDisposable. Both the success path and
 * the failure path hide the loading view again.
 */
package com.garvidor.pay.bemizuvip;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.garvidor.pay.api.PayApi2;
import com.garvidor.pay.bean.PayInfoResp;
import com.garvidor.pay.bean.RiceInfoBean;
import com.gartatia.tool.ToastUtils;

public class MiZuVipPresenter extends BaseMvpPresenter<PayInfoView> implements PayOrderView {
    public MiZuVipPresenter(Context context, PayInfoView view) {
        super(context, view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void showEmpty() {
        // Loading starts before the request, so the view stays busy until one of the two observer
        // callbacks hides it.
        mView.showLoadingView();
        PayApi2.getRiceInfo()
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<RiceInfoBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable ex, String errorCode, String errorMsg) {
                        // Failure only clears the loading state here; no rice info reaches the
                        // view.
                        MiZuVipPresenter.this.mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(RiceInfoBean data) {
                        MiZuVipPresenter.this.mView.hideLoadingView();
                        // Data goes to the view only after the loading state is hidden.
                        MiZuVipPresenter.this.mView.showRiceInfo(data);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void showOrderInfo(String goodsId, int payType,
                              String tooId,
                              String sex,
                              String mobile,
                              String pic1,
                              String pic2,
                              String note) {
        // All eight arguments pass unchanged to createPayOrderWithExtra.
        mView.showLoadingView();
        PayApi2.createPayOrderWithExtra(goodsId, payType, tooId, sex, mobile, pic1, pic2, note)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<PayInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable ex, String errorCode, String errorMsg) {
                        MiZuVipPresenter.this.mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(PayInfoResp data) {
                        MiZuVipPresenter.this.mView.hideLoadingView();
                        // A response without info counts as a failure: a toast is shown and
                        // showPayInfo is not called.
                        if (data.getInfo() == null) {
                            ToastUtils.showToast(MiZuVipPresenter.this.mContext, StringDecoder.decode(""));
                            return;
                        }
                        MiZuVipPresenter.this.mView.showPayInfo(data);
                    }
                });
    }
}
