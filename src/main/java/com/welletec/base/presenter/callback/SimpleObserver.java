package com.welletec.base.presenter.callback;

import com.welletec.base.mvp.BaseView;
import com.dralefen.StringDecoder;
import com.gartatia.tool.LogUtil;

/***
 *  A simplified callback, handleResult(model) instead of onNext(model)
 *
 * @param <T>:the model data
 * @see BaseObserver
 */
public abstract class SimpleObserver<T> extends io.reactivex.observers.ResourceObserver<T> implements RequestCallback2<T> {
    private BaseView view;

    /**
     * @param view view
     */
    @Deprecated
    public SimpleObserver(BaseView view) {
        this.view = view;
    }

    /**
     * Adds this observer to the given container.
     *
     * @param view       view
     * @param rxRegister container this observer adds itself to
     */
    public SimpleObserver(BaseView view, io.reactivex.disposables.CompositeDisposable rxRegister) {
        this.view = view;
        rxRegister.add(this);
    }


    @Override
    public boolean isToastBusinessError() {
        return true;
    }

    @Override
    public boolean isToastCommError() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(this, throwable);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T model) {
        try {
            handleResult(model);
        } catch (Exception e) {
            LogUtil.logVerbose(StringDecoder.decode("") + e.toString() + StringDecoder.decode("") + e.getMessage());
            handleException(e, null, e.getMessage());
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
