package com.welletec.base.net.rx;

import com.welletec.base.mvp.BaseView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The request observer of presenter.callback under the name its callers use.
 */
public abstract class BaseObserver<T> extends com.welletec.base.presenter.callback.BaseObserver<T> {

    @SuppressWarnings("deprecation")
    public BaseObserver(BaseView view) {
        super(view);
    }

    public BaseObserver(BaseView view, CompositeDisposable rxRegister) {
        super(view, rxRegister);
    }
}
