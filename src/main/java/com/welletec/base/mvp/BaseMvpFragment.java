/*
 * Base for fragment pages. onCreateView inflates the layout and keeps the host activity,
 * onViewCreated replaces any earlier presenter and calls initEventAndData, and onDestroy hides the
 * loading dialog and destroys the presenter. Its BaseView methods act on the host activity, so
 * closeCurrPage finishes the whole activity, not just this fragment.
 */
package com.welletec.base.mvp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gartatia.tool.loading.LoadingDialog;

/**
 * Fragment base: inflates getLayoutId() into mContentView, makes the presenter, then hands over to initEventAndData.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseView {
    protected View mContentView;
    protected FragmentActivity mActivity;
    protected P mPresenter;
    /**
     * Set by callers through setTitle and read back by getTitle, for example as a tab label; null
     * until set.
     */
    private String title;
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContentView = inflater.inflate(getLayoutId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view can be created again after being destroyed while the fragment lives on, so an
        // earlier presenter is closed before a new one is made.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = initPresenter();
        initEventAndData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected abstract void initEventAndData(Bundle savedInstanceState);

    /** The tab title of this page. */
    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void toastMessage(String message) {
        // Uses the application context so the toast is not tied to the activity; nothing happens
        // before onCreateView has run or for an empty message.
        if (mActivity != null && message != null && message.length() > 0) {
            Toast.makeText(mActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingView() {
        // Skips when not yet attached, when the host is finishing, or when a loading dialog is
        // already showing, so repeated calls show a single dialog.
        if (mActivity == null || mActivity.isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = LoadingDialog.showLoadingDialog(mActivity);
    }

    @Override
    public void hideLoadingView() {
        LoadingDialog.dismissLoadingDialog(loadingDialog);
        loadingDialog = null;
    }

    @Override
    public void closeCurrPage() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        hideLoadingView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
