/*
 * Loads sign-in info through PayApi2 and pushes it to a SignView, then keeps it fresh on resume.
 * init() must succeed first: it sets dataLoaded, and refreshData() does nothing until then.
 * onResume() refreshes when needRefresh is set or ten seconds have passed since the last
 * successful refresh; signIn() requests a record for a year and month, reports to the view, then
 * refreshes.
 */
package com.garvidor.pay.welfare.sign;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.garvidor.pay.api.PayApi2;
import com.garvidor.pay.bean.SignInfoBean;
import com.garvidor.pay.bean.SignRespBean;

public class SignPresenter extends BaseMvpPresenter<SignView> implements SignContract {

    private boolean dataLoaded; // 是否成功加载了数据

    /**
     * Set by onResume and cleared only by a successful refresh, so a failed or skipped refresh is
     * tried again on the next resume.
     */
    private boolean needRefresh;
    private long lastRefreshTime; // 上次刷新时间

    public SignPresenter(Context context, SignView view) {
        super(context, view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        mView.showInitLoadingView();
        PayApi2.getSignInfo()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<SignInfoBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideInitLoadingView();
                    }

                    @Override
                    public void handleResult(SignInfoBean infoBean) {
                        mView.hideInitLoadingView();

                        mView.showSignInfo(infoBean);

                        // Until this is set refreshData returns at once, so a failed first load
                        // also blocks every later refresh.
                        dataLoaded = true;
                    }
                });
    }

    @Override
    public void onResume() {
        // lastRefreshTime starts at 0, so the first resume always sets the flag; after a refresh
        // at time t, a resume at t+5000 ms does nothing and one at t+10001 ms refreshes.
        if (System.currentTimeMillis() - lastRefreshTime > 10 * 1000) {
            needRefresh = true;
        }

        if (needRefresh) {
            refreshData();
        }
    }

    @SuppressLint("CheckResult")
    public void refreshData() {
        if (!dataLoaded) {
            return;
        }

        PayApi2.getSignInfo()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<SignInfoBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideInitLoadingView();
                    }

                    @Override
                    public void handleResult(SignInfoBean infoBean) {
                        // Only here are the flag and timestamp updated, so the ten-second window
                        // counts from the last successful refresh.
                        needRefresh = false;
                        lastRefreshTime = System.currentTimeMillis();

                        mView.showSignInfo(infoBean);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void signIn(final int year, final int month, final int day) {
        mView.showLoadingView();
        PayApi2.getSignRecord(year, month)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<SignRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(SignRespBean recordBean) {
                        mView.hideLoadingView();

                        // The view gets day and year first; the refreshed info follows only once
                        // refreshData's own request succeeds, and only if the first load did.
                        mView.onSigned(day, year);

                        refreshData();

                    }
                });
    }
}
