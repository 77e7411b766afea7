package com.welletec.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of a page: inflates getLayoutId() into the given parent, hidden until showView().
 */
public abstract class BaseMvpView<A extends Activity> {
    protected A activity;
    protected Context context;
    protected ViewGroup parent;
    protected View rootView;

    public BaseMvpView(A activity, ViewGroup parent) {
        this.activity = activity;
        this.context = activity;
        this.parent = parent;
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
        rootView.setVisibility(View.GONE);
        if (parent != null) {
            parent.addView(rootView);
        }
        initView();
        initViews();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    public void showView() {
        rootView.setVisibility(View.VISIBLE);
        onShow();
    }

    public void hideView() {
        rootView.setVisibility(View.GONE);
    }

    public void onShow() {
    }

    public void onClosed() {
        hideView();
    }

    /** Makes sure the part shows before it is given content. */
    public void ensureReady() {
        if (rootView.getVisibility() != View.VISIBLE) {
            showView();
        }
    }

    /** Drops what the part shows (a new room, a closed page); a part clears its own content. */
    public void reset() {
        hideView();
    }

    /** Shown again, as when first opened. */
    public void clearState() {
        showView();
    }
}
