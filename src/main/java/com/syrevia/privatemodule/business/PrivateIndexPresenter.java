/*
 * Loads floating-window info for users who are not VIP and passes a non-empty cover to the view.
 * Errors produce no visible effect.
 */
package com.syrevia.privatemodule.business;

import android.content.Context;
import android.text.TextUtils;

import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.syrevia.privatemodule.api.ContentRepository;
import com.syrevia.privatemodule.bean.FloatingInfoRespBean;
import com.alrirel.usermanager.UserSessionManager;

import io.reactivex.Observable;

/**
 * 首页
 */
public class PrivateIndexPresenter extends BaseMvpPresenter<PrivateIndexView> implements PrivateIndexPresenterContract {

    public PrivateIndexPresenter(Context context, PrivateIndexView view) {
        super(context, view);
    }

    @Override
    public void init() {
        // VIP users trigger no request, so the floating image stays as the layout leaves it.
        if(UserSessionManager.getInstance(mContext).getUser().getIsVip()){
            //会员不显示
            return;
        }
        // The mapping step makes the observer receive a FloatingInfoRespBean.DataBean instead of
        // the full response.
        Observable floatingInfoSource = ContentRepository.fetchFloatingInfo()
                .map(ResponseTransformers.dataTransformer());
        SimpleObserver floatingInfoObserver = new SimpleObserver<FloatingInfoRespBean.DataBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(FloatingInfoRespBean.DataBean respBean) {
                        String cover = respBean.getCover();
                        // A null or empty cover leaves the window hidden.
                        if(TextUtils.isEmpty(cover)){
                            //没有内容不显示
                            return;
                        }
                        PrivateIndexPresenter.this.mView.showFloatingWindow(cover);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }
                };
        floatingInfoSource.subscribe(floatingInfoObserver);
    }

}
