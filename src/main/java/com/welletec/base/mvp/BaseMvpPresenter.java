package com.welletec.base.mvp;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter base: holds the page and its context, and the requests it started, which are disposed with it.
 */
public class BaseMvpPresenter<V> implements BasePresenter {
    public Context mContext;
    public V mView;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BaseMvpPresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.clear();
    }

    /** Called when the page's view goes away (before onDestroy). */
    public void onDestroyView() {
    }
}
