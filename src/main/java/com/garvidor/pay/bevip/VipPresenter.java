/*
 * Loads VIP package data and creates pay orders, handing the results to a VipView. Each request
 * shows the loading view, passes the response through dataTransformer before the observer sees it,
 * and hides the loading view on both success and failure. The observers are built with mView and
 * mCompositeDisposable.
 */
package com.garvidor.pay.bevip;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.garvidor.pay.api.PayApi2;
import com.garvidor.pay.bean.GetVipDataRespBean;
import com.garvidor.pay.bean.PayInfoResp;
import com.gartatia.tool.ToastUtils;

public class VipPresenter extends BaseMvpPresenter<VipView> implements VipContract {

    public VipPresenter(Context context, VipView view) {
        super(context, view);
    }

    /**
     * CheckResult is suppressed because the disposable returned by subscribe is not kept; the
     * observer is given mCompositeDisposable instead.
     */
    @SuppressLint("CheckResult")
    public void loadVipData() {
        mView.showLoadingView();
        PayApi2.getVipData()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetVipDataRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String foucsMsg) {
                        // This failure path hides the loading view so it does not stay on screen
                        // after an error.
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(GetVipDataRespBean resp) {
                        mView.hideLoadingView();
                        mView.showVipData(resp);
                    }
                });

    }

    @SuppressLint("CheckResult")
    public void requestPayOrder(String type, int payMode, String indexID, String amount, String notify, String url, String any) {
        mView.showLoadingView();
        PayApi2.createPayOrder(type, payMode, indexID, amount, notify, url, any)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<PayInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String foucsMsg) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(PayInfoResp resp) {
                        mView.hideLoadingView();
                        // A response without info goes to a toast instead, so showPayInfo is never
                        // called with a null info.
                        if (resp.getInfo() != null) {
                            mView.showPayInfo(resp);
                        } else {
                            // no payment info returned: inform the user instead
                            ToastUtils.showToast(mContext, StringDecoder.decode(""));
                        }
                    }
                });
    }

}
